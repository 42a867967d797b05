/*
 * Lists notices from one unpaged request, with pull-to-refresh and marking a notice read on click.
 * getData loads the whole list and hands it to the adapter; onRefresh clears the adapter first and
 * then reloads. The screen reuses the message screen's layout. Clicks post the notice id to the
 * same read endpoint the message list uses, updating only the clicked row on status 200. Every
 * response listener turns off the refresh spinner and the list's loading state.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.MessageListAdapter;
import com.peltatra.adapter.NoticeListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.NoticeBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;

import java.util.HashMap;

public class NoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NoticeListAdapter.ClickItemListener {

    private BaseRecyclerView recyclerView;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Despite its name, this holds the NoticeListAdapter, which also reports row clicks back to
     * this activity.
     */
    private NoticeListAdapter messageListAdapter;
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
        messageListAdapter = new NoticeListAdapter(context, this);
        recyclerView.setAdapter(messageListAdapter);
        // No load-next listener is set, so reaching the end of the list requests nothing more.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // No params and no page number are sent; one response carries the full list.
        queue.add(new GsonRequest<>(Request.Method.GET, Interfaces.GET_NOTICE, NoticeBean.class, null, new Response.Listener<NoticeBean>() {
            @Override
            public void onResponse(NoticeBean bean) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // A null body, a null list or a non-200 status leaves whatever the adapter already
                // shows.
                if (bean == null || bean.getData() == null || bean.getStatus() != 200) {
                    return;
                }
                messageListAdapter.setData(bean.getData());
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
    public void onRefresh() {
        // The list is emptied before the request, so if the reload fails the screen stays empty
        // until the next refresh.
        messageListAdapter.cleanData();
        getData();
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
                // position is the row index given by the adapter callback; that row is marked read
                // only once the server answers with status 200.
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
