/*
 * Shows a paged list from the MEETLIST endpoint in a RecyclerView with pull-to-refresh and
 * load-more. The page number, isEnd and the adapter are shared state: onRefresh resets to page 1
 * and clears the adapter, onLoadNext advances the page, and getData posts the current page and
 * hands the returned list to the adapter. Both response callbacks stop the refresh and loading
 * indicators, and the error callback steps the page back so that page can be asked for again.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.MeetListAdapter;
import com.peltatra.bean.MeetListBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;

import java.util.HashMap;
import java.util.Map;

public class SafeMeetListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, MeetListAdapter.ClickItemListener {

    private BaseRecyclerView recyclerView;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number sent with each request; only onRefresh resets it to 1.
     */
    private int page = 1;
    /**
     * Set when a later page comes back empty, which stops onLoadNext from requesting more until a
     * refresh clears it.
     */
    private boolean isEnd;
    private MeetListAdapter messageListAdapter;
    private LinearLayout ll_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initUI();
        initData();
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initUI() {
        ll_no_data = findViewById(R.id.ll_no_data);
        recyclerView = findViewById(R.id.rv_list);
        swipeRefreshLayout = findViewById(R.id.sr_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        messageListAdapter = new MeetListAdapter(context, this);
        recyclerView.setAdapter(messageListAdapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // The page goes out as a string form field, e.g. page 3 is sent as "3".
        params.put("page", String.valueOf(page));

        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.MEETLIST, MeetListBean.class, params, new Response.Listener<MeetListBean>() {
            @Override
            public void onResponse(MeetListBean response) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // Responses that are null, carry no data or have a status other than 200 are
                // dropped after the indicators are reset, leaving the list and the page number as
                // they were.
                if (response != null && response.getData() != null && response.getStatus() == 200) {
                    // An empty first page means there is nothing to show, so the empty view
                    // appears; an empty later page marks the end instead and keeps the empty view
                    // hidden.
                    if (response.getData().getList().size() == 0) {
                        if (page == 1) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            isEnd = true;
                            ll_no_data.setVisibility(View.GONE);
                        }
                    } else {
                        ll_no_data.setVisibility(View.GONE);
                    }
                    messageListAdapter.setData(response.getData().getList());

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // Only later pages step back; a failed first page stays at 1.
                if (page > 1) {
                    page--;
                }
            }
        }, context, false));
    }

    @Override
    public void onRefresh() {
        // 下拉刷新，重新加载第一页
        page = 1;
        isEnd = false;
        // The adapter is emptied before the request, so rows from earlier pages are gone before
        // page 1 arrives.
        messageListAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // 上拉加载下一页
        if (!isEnd) {
            // The page is raised before the request. A failed request steps it back, so the
            // next scroll asks for the same page again.
            page++;
            getData();
        }
    }

    @Override
    public void click(int position, String data) {

    }
}
