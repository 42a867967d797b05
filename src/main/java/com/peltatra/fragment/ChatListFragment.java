/*
 * Hosts the instant-messaging kit's conversation list as a child fragment and routes conversation
 * taps to the app's chat detail screen. Each time the page becomes visible, it fetches every user
 * and the current user's groups from the app server and writes them into the kit's user and group
 * cache. This lets conversation rows show names and avatars. On resume it waits one second, reads
 * the total unread count and passes it to MainActivity for the chat tab badge. A sound toggle
 * keeps the "PlaySound" preference, the isSound field and the button background in step.
 */
package com.peltatra.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.activity.ChatContactsListActivity;
import com.peltatra.activity.ChatDetailActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.bean.ChatGroupListBean;
import com.peltatra.bean.ChatUser;
import com.peltatra.bean.DriverBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseFragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

public class ChatListFragment extends BaseFragment {
    private RelativeLayout rl_sound;
    private TextView tv_refresh;
    /**
     * Mirrors the "PlaySound" preference: it is loaded in onActivityCreated and flipped when the
     * toggle dialog is confirmed.
     */
    private boolean isSound;
    private ArrayList<ChatUser> chatUsers=new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            getAllUser();
            getMyGroup();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_sound=view.findViewById(R.id.rl_sound);
        tv_refresh=view.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToClass(context, ChatContactsListActivity.class);
            }
        });
        rl_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindDialog dialog=new RemindDialog(context) {
                    @Override
                    public void rightClick() {
                        // The negated value is saved first, and then the field and the background
                        // are flipped, so the preference, the field and the icon keep matching.
                        SharedPreferencesUtils.set("PlaySound",!isSound);
                       if (isSound){
                           isSound=false;
                           rl_sound.setBackgroundResource(R.drawable.iv_work_off);
                       }else {
                           isSound=true;
                           rl_sound.setBackgroundResource(R.drawable.iv_work);
                       }
                    }
                };
                // The message is chosen from the state before the toggle, so it describes what
                // confirming will switch to.
                dialog.setDes(isSound? "收到信息会自动进行播放，点击确定可关闭播放":"收到信息会自动进行播放，点击确定可打开播放");
                dialog.show();

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    /**
     * The host activity has to be MainActivity, because the count goes to its chat tab badge
     * through a cast.
     */
    private void getUnChatReadCounts() {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // The count may come after the fragment has left its activity.
                if (getActivity() != null) {
                    ((MainActivity)getActivity()).setChatTabRed(integer);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Shows the kit's error message as a toast.
                showToast(errorCode.msg + "");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults to false when no preference has been stored, and the button background is set
        // to match.
        isSound=(Boolean) SharedPreferencesUtils.get("PlaySound",false);
        if (isSound) {
            rl_sound.setBackgroundResource(R.drawable.iv_work);
        }else {
            rl_sound.setBackgroundResource(R.drawable.iv_work_off);
        }


        // The child list is added only on first creation; after a state restore the child fragment
        // manager brings back the existing one, so adding it again would stack a second list.
        if (savedInstanceState == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            getChildFragmentManager().beginTransaction().add(R.id.layout,listFragment).commit();
        }
        // Makes ChatDetailActivity the screen the kit opens for a conversation, which the
        // routeToConversationActivity call below relies on.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ChatDetailActivity.class);
        // Returning false leaves portrait taps and long presses to the kit's default handling. A
        // conversation tap returns true after routing, so the kit's own handling is skipped.
        RongIM.setConversationListBehaviorListener(new ConversationListBehaviorListener() {
            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, BaseUiConversation baseUiConversation) {
                return false;
            }

            @Override
            public boolean onConversationClick(Context context, View view, BaseUiConversation baseUiConversation) {
                // Routes by the clicked conversation's type and target id.
                RouteUtils.routeToConversationActivity(context, baseUiConversation.mCore.getConversationType(), baseUiConversation.mCore.getTargetId());
                return true;
            }
        });

        UserUtils.setChatUser();
    }

    private void getAllUser() {
       // Sends no parameters. Each returned user becomes a UserInfo built from uid, real name and
       // avatar URI, and the cache is refreshed for that id. Failed requests and non-200 replies
       // are ignored.
       queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.GET_ALL_RONGYUN_LIST, DriverBean.class, null, new Response.Listener<DriverBean>() {
            @Override
            public void onResponse(DriverBean response) {
                if (response != null&&response.getStatus()==200) {
                    if (response.getData().getList().size()>0){
                        ArrayList<DriverBean.Item> items=response.getData().getList();
                        for (int i=0;i<items.size();i++){
                            UserInfo userInfo = new UserInfo(items.get(i).getUid(),items.get(i).getReal_name(), Uri.parse(items.get(i).getAvatar()));
                            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {

            }
        }, context, false));
    }

    private void getMyGroup() {
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.GET_MY_GROUP, ChatGroupListBean.class, null, new Response.Listener<ChatGroupListBean>() {
            @Override
            public void onResponse(ChatGroupListBean response) {
                if (response != null&&response.getStatus()==200) {
                    if (response.getData().size()>0){
                        for (int i=0;i<response.getData().size();i++){
                            ChatGroupListBean.Group group=response.getData().get(i);
                            // Groups are cached by id and name with an empty portrait URI.
                            Group groups = new Group(group.getGroup_id(),group.getGroup_name(), Uri.parse(""));
                            RongUserInfoManager.getInstance().refreshGroupInfoCache(groups);
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {

            }
        }, context, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh the unread badge after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getUnChatReadCounts();
            }
        },1000);
    }
}
