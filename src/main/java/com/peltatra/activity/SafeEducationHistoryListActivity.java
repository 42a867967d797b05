/*
 * Shows a paged history list of safety-education items, fetched by POST from the training list
 * endpoint with a fixed status value of 40. onCreate wires the views, then initData issues the
 * first request. Pull-to-refresh and load-next both go through getList, which reads the shared
 * page counter. onRefresh resets page to 1 and clears the adapter before fetching, onLoadNext
 * advances it, and a failed request rolls it back so the same page is asked for again. Tapping an
 * item opens the detail screen with a history flag set.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.SafeEducationHistroyListAdapter;
import com.peltatra.bean.SafeEducationBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;

import java.util.HashMap;
import java.util.Map;

public class SafeEducationHistoryListActivity extends BaseActivity implements SafeEducationHistroyListAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnLoadNextListener {

    private SafeEducationHistroyListAdapter safeEducationListAdapter;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerView recyclerView;
    private LinearLayout ll_no_data;
    /**
     * Page number sent with each request, starting at 1. Only onRefresh, onLoadNext and the error
     * rollback in getList change it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_education_history);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_list);
        swipeRefreshLayout = (BaseSwipeRefreshLayout) findViewById(R.id.sr_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        safeEducationListAdapter = new SafeEducationHistroyListAdapter(context, this);
        recyclerView.setAdapter(safeEducationListAdapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        getList();
    }

    private void getList() {
        // Both loading indicators go on before the request. Both callbacks turn them off,
        // including the early return on a null body.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        Map<String, String> map = new HashMap<>();
        map.put("limit", "" + 30);
        map.put("page", "" + page);
        // Unlike the main list, this request also sends status 40 and the current page. The limit
        // stays at 30 per page.
        map.put("status", "" + 40);
        ll_no_data.setVisibility(View.GONE);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.SAFE_EDUCATION_LIST, SafeEducationBean.class, map, new Response.Listener<SafeEducationBean>() {
            @Override
            public void onResponse(SafeEducationBean data) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (data == null || data.getData() == null) {
                    return;
                }
                // An empty first page shows the placeholder and leaves the adapter alone. An empty
                // later page is still handed to setData.
                if (data.getData().size() == 0 && page == 1) {
                    ll_no_data.setVisibility(View.VISIBLE);
                } else {
                    safeEducationListAdapter.setData(data.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // Undoes the increment from onLoadNext so the next scroll asks for the failed page
                // again. For example, if page 3 fails, page drops to 2, and the next load-next
                // asks for 3 again. Page never drops below 1.
                if (page > 1) {
                    page--;
                }
            }
        }, context, false));
    }


    @Override
    public void onItemClickListener(SafeEducationBean.Item item) {
        // Passes the item's train_id and a history flag of true to the detail screen.
        startActivity(new Intent(context, SafeEducationDetailActivity.class).putExtra("train_id", item.getTrain_id()).putExtra
                ("history", true));
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Clearing first keeps stale rows from staying on screen while page 1 reloads.
        safeEducationListAdapter.cleanData();
        getList();
    }

    @Override
    public void onLoadNext() {
        page++;
        getList();
    }
}
