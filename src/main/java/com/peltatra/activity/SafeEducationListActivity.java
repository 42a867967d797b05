/*
 * Shows the current list of safety-education items and sends each tap to the screen that matches
 * the item's status. The list comes from one POST for page 1 with limit 30. It is fetched in
 * onResume and on pull-to-refresh, so it reloads each time this screen comes back to the
 * foreground. initData only starts the X5 web environment. The options menu entry and the tv_go
 * view both open the history list.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.SafeEducationListAdapter;
import com.peltatra.bean.SafeEducationBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;

public class SafeEducationListActivity extends BaseActivity implements SafeEducationListAdapter.OnItemClickListener, View.OnClickListener {

    private SafeEducationListAdapter safeEducationListAdapter;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerView recyclerView;
    private LinearLayout ll_no_data;
    private TextView tv_go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_education);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_go = (TextView) findViewById(R.id.tv_go);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_list);
        swipeRefreshLayout = (BaseSwipeRefreshLayout) findViewById(R.id.sr_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        safeEducationListAdapter = new SafeEducationListAdapter(context, this);
        recyclerView.setAdapter(safeEducationListAdapter);
        tv_go.setOnClickListener(this);
        // Refresh just repeats the page-1 request, since this screen has no paging.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }
        });
    }

    @Override
    protected void initData() {
        // No list request is made here, because onResume runs right after onCreate and does the
        // first fetch.
        initX5Web();
    }

    private void initX5Web() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.e("------X5web", "x5内核加载成功");
            }

            @Override
            public void onCoreInitFinished() {
                Log.e("------X5web", "x5内核加载完成");

            }
        };
        // Both callbacks only log progress, and nothing in this screen waits for them.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_record) {
            JumpUtils.jumpToClass(context, SafeEducationHistoryListActivity.class);
        }
        // The super result is returned for every menu item, including menu_record.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the statuses used by onItemClickListener current when
        // the user returns from another screen.
        getList();
    }

    private void getList() {
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        Map<String, String> map = new HashMap<>();
        map.put("limit", "" + 30);
        map.put("page", "" + 1);
        // The placeholder is hidden up front and shown again only if the response holds an empty
        // list.
        ll_no_data.setVisibility(View.GONE);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.SAFE_EDUCATION_LIST, SafeEducationBean.class, map, new Response.Listener<SafeEducationBean>() {
            @Override
            public void onResponse(SafeEducationBean data) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (data == null || data.getData() == null) {
                    return;
                }
                // Unlike the history list, the empty list is still passed to setData after the
                // placeholder is shown.
                if (data.getData().size() == 0) {
                    ll_no_data.setVisibility(View.VISIBLE);
                }
                safeEducationListAdapter.setData(data.getData());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
            }
        }, context, false));
    }


    @Override
    public void onItemClickListener(SafeEducationBean.Item item) {
        // The status picks the target. Status 0 opens the detail screen, and 10 and 20 open the
        // test. Status 30 opens the photo sign screen, which gets the train id under the key id
        // instead of train_id. Any other status does nothing.
        switch (item.getStatus()) {
            case 0:
                startActivity(new Intent(context, SafeEducationDetailActivity.class).putExtra("train_id", item.getTrain_id()));
                break;
            case 10:
            case 20:
                startActivity(new Intent(context, SafeEducationTestActivity.class).putExtra("train_id", item.getTrain_id()));
                break;
            case 30:
                startActivity(new Intent(context, PhotoSignActivity.class).putExtra
                        ("id", item.getTrain_id()));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        JumpUtils.jumpToClass(context, SafeEducationHistoryListActivity.class);
    }
}
