/*
 * Shows the user's messages as a paged, pull-to-refresh list and marks a message read when its row
 * is clicked. getData fetches the page held in the page field. onRefresh resets to page 1 and
 * clears the adapter, while onLoadNext advances page unless isEnd records that a later page came
 * back empty. Both response listeners stop the refresh spinner and the list's loading state,
 * whatever the outcome. The click callback from MessageListAdapter posts the message id and, on
 * status 200, updates only that row through the adapter.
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
import com.peltatra.adapter.MessageListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.MessageBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;

import java.util.HashMap;

public class MyMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, MessageListAdapter.ClickItemListener {

    private BaseRecyclerView recyclerView;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1-based index of the page being requested; onLoadNext raises it before fetching, and the
     * error path lowers it again so a failed page is retried.
     */
    private int page = 1;
    /**
     * Set once a page after the first comes back empty; it stops onLoadNext until onRefresh clears
     * it.
     */
    private boolean isEnd;
    private MessageListAdapter messageListAdapter;
    private LinearLayout ll_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_list);
        swipeRefreshLayout = (BaseSwipeRefreshLayout) findViewById(R.id.sr_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        messageListAdapter = new MessageListAdapter(context, this);
        recyclerView.setAdapter(messageListAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Reaching the end of the list calls onLoadNext through this listener.
        recyclerView.setLoadNextListener(this);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        // The page number is sent both in the query string and in the params map.
        params.put("page", String.valueOf(page));
        // Snapshot of the page this request asks for, so the error listener can tell whether page
        // has since moved on.
        final int requestedPage = page;
        queue.add(new GsonRequest<>(Request.Method.GET, Interfaces.GET_USER_MESSAGE_LIST + "?page=" + page, MessageBean.class, params, new Response.Listener<MessageBean>() {
            @Override
            public void onResponse(MessageBean bean) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // A missing body, a missing list or a non-200 status leaves the adapter and the
                // no-data view untouched.
                if (bean == null || bean.getData() == null || bean.getStatus() != 200) {
                    return;
                }
                // An empty list on page 1 means there are no messages at all. On a later page it
                // means the end was reached: pages 1 and 2 full and page 3 empty sets isEnd and
                // keeps the list shown.
                if (bean.getData().size() == 0) {
                    if (page == 1) {
                        ll_no_data.setVisibility(View.VISIBLE);
                    } else {
                        isEnd = true;
                        ll_no_data.setVisibility(View.GONE);
                    }
                } else {
                    ll_no_data.setVisibility(View.GONE);
                }
                messageListAdapter.setData(bean.getData());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // Only a later page whose request is still current is rolled back. A failed page 3
                // with page still 3 sets page to 2, so the next scroll asks for 3 again. If a
                // refresh has reset page to 1 in the meantime, nothing changes.
                if (requestedPage > 1 && page == requestedPage) {
                    page--;
                }
            }
        }, context, false));
    }


    @Override
    public void onRefresh() {
        page = 1;
        isEnd = false;
        // The reset happens before the request, so the response handlers see page 1 and isEnd
        // false.
        messageListAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // Once isEnd is set, further scroll-to-end events send no request and leave page
        // unchanged.
        if (!isEnd) {
            page++;
            getData();
        }
    }

    @Override
    public void click(final int position, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.SET_MSG_READ, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (bean.getStatus() == 200) {
                   messageListAdapter.setRead(position);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
            }
        }, context, false));
    }
}
