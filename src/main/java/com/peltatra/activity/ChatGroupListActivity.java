/*
 * Lists the user's chat groups as returned by GET_MY_GROUP and offers a button to start a new
 * group. Each resume clears the adapter and re-sends the request, so the list is rebuilt after
 * returning from group creation or management, and the add button is revealed half a second later.
 * Starting a group opens the contact picker in group mode, seeded with the current user as the
 * only entry in its list.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.ChatGroupListAdapter;
import com.peltatra.bean.ChatGroupListBean;
import com.peltatra.bean.DriverBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.UserUtils;
import com.velrerio.base.BaseActivity;

import java.util.ArrayList;

public class ChatGroupListActivity extends BaseActivity implements View.OnClickListener, ChatGroupListAdapter.OnItemDeleteListener {
    private Button bt_add;
    private RecyclerView list;
    private ChatGroupListAdapter chatGroupListAdapter;

    @Override
    protected void initUI() {
        chatGroupListAdapter = new ChatGroupListAdapter(context,this);
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(chatGroupListAdapter);
        bt_add = (Button) findViewById(R.id.bt_add);
        bt_add.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rather than in initData keeps the list current after a group
        // is created or changed in another screen.
        getMyGroup();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == bt_add.getId()){
            // Item is an inner class, so it needs an enclosing DriverBean instance; only the uid
            // is filled in.
            DriverBean.Item item = new DriverBean().new Item();
            item.setUid(UserUtils.getUserInfo().getUid());
            ArrayList<DriverBean.Item> items = new ArrayList<>();
            items.add(item);
            // The picker receives the one-element list under userList together with the group
            // flag.
            Intent intent = new Intent(context, ChatContactsListActivity.class)
                    .putExtra("group", true)
                    .putExtra("userList",items);
            startActivity(intent);
        }
    }

    @Override
    public void onItemDelete(String groupId) {

    }

    /*加载群组*/
    private void getMyGroup(){
        // Cleared before the request, so after a failure, a non-200 status or an empty result the
        // list stays empty.
        chatGroupListAdapter.cleanData();
        queue.add(new GsonRequest<ChatGroupListBean>(Request.Method.POST, Interfaces.GET_MY_GROUP, ChatGroupListBean.class, null, new Response.Listener<ChatGroupListBean>() {
            @Override
            public void onResponse(ChatGroupListBean response) {
                if (response != null && response.getStatus() == 200 && response.getData().size() > 0){
                    // The RecyclerView is made visible only when at least one group came back;
                    // nothing here hides it again on a later empty result.
                    list.setVisibility(View.VISIBLE);
                    chatGroupListAdapter.setData(response.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false));
        // Runs independently of the request: the button appears 500 ms after each resume whether
        // or not the response has arrived. new Handler() binds to the calling thread's looper,
        // here the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bt_add.setVisibility(View.VISIBLE);
            }
        },500);
    }
}
