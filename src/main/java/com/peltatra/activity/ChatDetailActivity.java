/*
 * Hosts the IM kit's conversation screen for one user or group and builds the screen's title and
 * menu around it. onCreate marks the chat user, puts a ConversationFragment into the layout, then
 * reads the target id, conversation type and creator flag from the launching Intent before
 * installing a static message click listener, which onDestroy removes. On every resume the action
 * bar title is rebuilt from the IM kit's cached user or group info. For group chats the options
 * menu opens the group management screen with the current id and resolved name.
 */
package com.peltatra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.peltatra.R;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.UserUtils;
import com.velrerio.base.BaseActivity;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatDetailActivity extends BaseActivity {
    /**
     * Id of the peer user or group; used for the cache lookups in setTitleName and passed on as
     * the targetId extra to the management screen.
     */
    private String targetId;
    private String targetName;
    /**
     * The value "group" selects group handling and any other value is treated as a one-to-one
     * chat; it is read without a null check in setTitleName and onCreateOptionsMenu, so the
     * launching Intent has to supply it.
     */
    private String conversationType;
    private boolean isMyCreatGroup;

    @Override
    protected void initUI() {
        targetId = getIntent().getStringExtra("targetId");
        conversationType = getIntent().getStringExtra("ConversationType");
        isMyCreatGroup = getIntent().getBooleanExtra("isMyCreatGroup", false);
    }

    @Override
    protected void initData() {
        // Set through a static IMCenter setter, so the listener is not tied to this fragment
        // instance; it is cleared again in onDestroy.
        IMCenter.setConversationClickListener(new ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                // Any message carrying an extra is consumed here (returns true), even when the
                // extra is not valid JSON or its type is not 1; only messages without an extra
                // fall through to the kit's default handling.
                if (message.getContent().getExtra() != null){
                    try {
                        JSONObject jsonObject = new JSONObject(message.getContent().getExtra());
                        // optInt yields 0 when the key is missing, so only an explicit type of 1
                        // triggers the jump.
                        int type = jsonObject.optInt("type");
                        if (type == 1){
                            JumpUtils.JumpToHomeTab(context, 2, 1);
                            return true;
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        UserUtils.setChatUser();
        // commitAllowingStateLoss does not throw if state was already saved; the transaction runs
        // asynchronously, so initUI and initData below run before the fragment is attached.
        ConversationFragment fragment = new ConversationFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout, fragment)
                .commitAllowingStateLoss();
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is refreshed on each resume rather than once, so a rename made in
        // ChatGroupManageActivity, which refreshes the group cache, shows up on return.
        setTitleName();
    }

    @Override
    protected void onDestroy() {
        // The anonymous listener implicitly references this activity, so clearing the static slot
        // first keeps it from outliving the screen.
        IMCenter.setConversationClickListener(null);
        super.onDestroy();
    }

    /**
     * Resolves the display name from the IM kit's local cache; a missing entry or an empty name
     * falls back to a generic group or conversation label. The result is kept in targetName for
     * onOptionsItemSelected.
     */
    private void setTitleName(){
        if (conversationType.equals("group")){
            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getName())){
                targetName = groupInfo.getName();
            }else {
                targetName = "群聊";
            }
        }else {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())){
                targetName = userInfo.getName();
            }else {
                targetName = "会话";
            }
        }
        actionBar.setTitle(targetName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manage, menu);
        // Returning false hides the inflated menu, so the more button appears only for group
        // chats.
        if (conversationType.equals("group")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_more) {

            // Sends the name as last resolved in setTitleName, which may be the fallback label.
            Intent intent = new Intent(context, ChatGroupManageActivity.class)
                    .putExtra("targetName", targetName)
                    .putExtra("targetId", targetId);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
