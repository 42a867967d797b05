/*
 * Manages one chat group: shows its members in a five-column grid and lets the user rename the
 * group, add or remove members, or delete the group. The group id and name come from the launching
 * Intent in initData, and every resume reloads the members from the server. Rename and delete each
 * POST the group id to their own endpoint; a successful rename also updates the IM kit's group
 * cache, and a successful delete closes the screen. The adapter's add and remove cells call back
 * into addItem and deleteItem, which hand the current member list to the contact picker.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.ChatGroupUserAddAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.DriverBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.base.BaseDialog;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.EditTextWithDelete;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Group;

import java.util.HashMap;

public class ChatGroupManageActivity extends BaseActivity implements View.OnClickListener, ChatGroupUserAddAdapter.ImageClickListener {
    private BaseRecyclerView list;
    private ChatGroupUserAddAdapter chatGroupUserAddAdapter;
    private LinearLayout ll_name;
    private LinearLayout ll_release;
    private TextView tv_name;
    /**
     * Set in initData and sent as group_id in every request; the member load in onResume relies on
     * onCreate having run initData first.
     */
    private String targetId;
    private String targetName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_manage);
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getGroupUser();
    }

    @Override
    protected void initUI() {
        list = (BaseRecyclerView) findViewById(R.id.list);
        // Five members per row in the grid.
        list.setLayoutManager(new GridLayoutManager(context,5));
        chatGroupUserAddAdapter = new ChatGroupUserAddAdapter(context, this);
        list.setAdapter(chatGroupUserAddAdapter);
        ll_release = (LinearLayout) findViewById(R.id.ll_release);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_name.setOnClickListener(this);
        ll_release.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        targetId = getIntent().getStringExtra("targetId");
        targetName = getIntent().getStringExtra("targetName");
        if (TextUtils.isEmpty(targetName)){
            tv_name.setText("未命名");
        }else {
            tv_name.setText(targetName);
        }
    }

    /**
     * The right button dismisses the dialog first and then submits the typed text, so validation
     * happens in changeName and an empty entry only yields a toast after the dialog has closed.
     */
    private void showNameDialog(){
        BaseDialog dialog = new BaseDialog(context);
        View view = View.inflate(context, R.layout.dialog_chat_name, null);
        dialog.setContentView(view);
        dialog.show();
        // Views are found after show(); dialog and et_name are effectively final, so the click
        // listeners can capture them.
        EditTextWithDelete et_name = view.findViewById(R.id.et_name);
        TextView tv_left = view.findViewById(R.id.tv_left);
        TextView tv_right = view.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                changeName(et_name.getText().toString());
            }
        });
    }

    /**
     * Posts group_id and, on status 200 with a non-empty list, hands the members to the adapter
     * through addList; failures and empty lists leave the grid unchanged.
     */
    private void getGroupUser(){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("group_id", targetId);
        queue.add(new GsonRequest<DriverBean>(Request.Method.POST, Interfaces.GET_GROUP_USER, DriverBean.class, hashMap, new Response.Listener<DriverBean>() {
            @Override
            public void onResponse(DriverBean response) {
                if (response != null && response.getStatus() == 200 && response.getData().getList().size() > 0){
                    chatGroupUserAddAdapter.addList(response.getData().getList());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },context,false));
    }

    private void changeName(String name){
        // An empty name is rejected locally with a toast and no request is sent.
        if (TextUtils.isEmpty(name)){
            showToast("输入群名！");
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("group_id", targetId);
        hashMap.put("group_name", name);
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST, Interfaces.EDIT_CHAT_GROUP_NAME, BaseBean.class, hashMap, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null){
                    if (response.getStatus() == 200){
                        showToast("修改成功！");
                        tv_name.setText(name);
                        // Puts the new name into the IM kit's group cache, which
                        // ChatDetailActivity.setTitleName reads on its next resume, so the chat
                        // title updates without another server fetch.
                        Group group = new Group(targetId,name, Uri.parse(""));
                        RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
                    }else {
                        showLongToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },context,true));
    }

    /**
     * Deletes the group on the server; on success this screen finishes, a non-200 status shows the
     * server's message, and a network error is silent.
     */
    private void release(){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("group_id", targetId);
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST, Interfaces.RELEASE_GROUP, BaseBean.class, hashMap, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null){
                    if (response.getStatus() == 200){
                        showToast("删除成功！");
                        finish();
                    }else {
                        showLongToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },context,true));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_name: //改名
                showNameDialog();
                break;
            case R.id.ll_release://删除
                // Deletion runs only from the dialog's rightClick override, so nothing is sent
                // until the user confirms.
                RemindDialog remindDialog = new RemindDialog(context) {
                    @Override
                    public void rightClick() {
                        release();
                    }
                };
                remindDialog.setDes("确认删除该群组？");
                remindDialog.show();
                break;
        }
    }

    @Override
    public void addItem() {
        Intent intent = new Intent(context, ChatContactsListActivity.class)
                .putExtra("group_id", targetId)
                .putExtra("group", true)
                .putExtra("userList", chatGroupUserAddAdapter.getLists());
        startActivity(intent);
    }

    @Override
    public void deleteItem() {
        Intent intent = new Intent(context, ChatContactsListActivity.class)
                .putExtra("isDelete", true)
                .putExtra("group_id", targetId)
                .putExtra("group", true)
                .putExtra("userList", chatGroupUserAddAdapter.getLists());
        startActivity(intent);
    }
}
