/*
 * Stand-in for RongCloud's ConversationListFragment (io.rong.imkit.conversationlist), which no
 * registry here serves: lists the conversations held in the app's process (see RongIMClient), each
 * with its name from RongUserInfoManager and its last message. A tap goes to the listener set with
 * RongIM.setConversationListBehaviorListener and, unless it handles it, to the conversation activity.
 */
package io.rong.imkit.conversationlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private LinearLayout list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = requireContext();
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        list.removeAllViews();
        List<Conversation> conversations = RongIMClient.getInstance().getConversationList();
        if (conversations.isEmpty()) {
            TextView empty = text(context, "暂无会话", 15, "#999999");
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(padding, padding * 2, padding, padding);
            list.addView(empty);
        }
        for (final Conversation conversation : conversations) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.addView(text(context, name(conversation), 16, "#333333"));
            row.addView(text(context, conversation.getLatestMessage().getContent().getContent(), 14, "#999999"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                    if (listener == null || !listener.onConversationClick(v.getContext(), v, new BaseUiConversation(conversation))) {
                        RouteUtils.routeToConversationActivity(v.getContext(), conversation.getConversationType(), conversation.getTargetId());
                    }
                }
            });
            list.addView(row);
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
            list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private static String name(Conversation conversation) {
        String id = conversation.getTargetId();
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(id);
            return group != null && group.getName() != null ? group.getName() : "群聊 " + id;
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(id);
        return user != null && user.getName() != null ? user.getName() : id;
    }

    private static TextView text(Context context, String text, int sp, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor(color));
        view.setSingleLine(true);
        return view;
    }
}
