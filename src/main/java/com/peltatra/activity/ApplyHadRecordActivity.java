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
import com.peltatra.adapter.HadApplyListAdapter;
import com.peltatra.bean.HadApplyRecordBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;

import java.util.HashMap;

/**
 * The advances paid out in the month of extra "date" ("yyyy-MM"), from the wage slip.
 */
public class ApplyHadRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout ll_no_data;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerView recyclerView;
    private HadApplyListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        ll_no_data = findViewById(R.id.ll_no_data);
        recyclerView = findViewById(R.id.rv_list);
        swipeRefreshLayout = findViewById(R.id.sr_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HadApplyListAdapter(context);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        ll_no_data.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("query_time", getIntent().getStringExtra("date"));
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.APPLY_HAD_MONEY_RECORD, HadApplyRecordBean.class, params, new Response.Listener<HadApplyRecordBean>() {
            @Override
            public void onResponse(HadApplyRecordBean response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    adapter.setData(response.getData().getList());
                    ll_no_data.setVisibility(response.getData().getList().size() == 0 ? View.VISIBLE : View.GONE);
                } else if (response != null) {
                    showToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, context, false));
    }
}
