/*
 * Shows a paged list of other expenses for the date passed in the intent's "date" extra, with a
 * total above it. initData reads the date and fetches page 1; pull-to-refresh resets page and
 * isEnd, clears the adapter and fetches again; reaching the list end steps page up and fetches
 * unless isEnd is set. Each response stops both loading indicators, shows the empty view or sets
 * isEnd when no groups come back, updates the total, and gives the adapter the grouped items
 * flattened into one list. The page field is shared by these paths and is stepped back when a
 * request fails.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.OtherMoneyListAdapter;
import com.peltatra.bean.OtherMoneyBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OtherMoneyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener {
    private LinearLayout ll_no_data;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerView recyclerView;
    private OtherMoneyListAdapter otherMoneyListAdapter;
    /**
     * Set when a page after the first returns no groups; it stops onLoadNext from requesting more
     * until onRefresh clears it.
     */
    private boolean isEnd;
    private TextView tv_all_money;
    /**
     * One-based page number sent with every request; only an empty page 1 shows the no-data view.
     */
    private int page = 1;
    /**
     * Replaced in initData by the "date" extra, which is null if the extra is absent, and sent
     * unchanged as query_time.
     */
    private String query_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_money);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_all_money = findViewById(R.id.tv_all_money);
        ll_no_data = findViewById(R.id.ll_no_data);
        recyclerView = findViewById(R.id.rv_list);
        swipeRefreshLayout = findViewById(R.id.sr_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        otherMoneyListAdapter = new OtherMoneyListAdapter(context);
        recyclerView.setAdapter(otherMoneyListAdapter);

        // The activity is both the load-next and the refresh listener, so scrolling and pulling
        // down both end in getData.
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        query_time = getIntent().getStringExtra("date");
        getData();
    }

    private void getData() {
        // Both indicators are switched on before the request; the response and error callbacks
        // switch them off again.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);

        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("page", String.valueOf(page));
        mParams.put("query_time", query_time);

        // Hidden up front so a later page never leaves it showing; only an empty page 1 brings it
        // back.
        ll_no_data.setVisibility(View.GONE);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.GET_DUTY_FREIGHT_OTHER, OtherMoneyBean.class, mParams, new Response.Listener<OtherMoneyBean>() {
            @Override
            public void onResponse(OtherMoneyBean response) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (response != null) {
                    if (response.getData() != null){
                        // Emptiness is judged by the number of groups, not items, so one group
                        // holding zero items does not count as empty.
                        if (0==response.getData().getOther_expenses_list().size()){
                            if (page==1){
                                ll_no_data.setVisibility(View.VISIBLE);
                            }else{
                                isEnd=true;
                                ll_no_data.setVisibility(View.GONE);
                            }
                        }
                        // The total is shown even when the list is empty.
                        tv_all_money.setText("合计："+response.getData().getTotal_other_expenses()+"元");

                        // flatten the grouped expense lists into one list
                        List list=new ArrayList<>();
                        for (int i=0;i<response.getData().getOther_expenses_list().size();i++){
                            // Each group is cast to a raw List; for example groups [[a, b], [c]]
                            // become [a, b, c].
                            for (int j=0;j<((List) response.getData().getOther_expenses_list().get(i)).size();j++){
                                list.add(((List) response.getData().getOther_expenses_list().get(i)).get(j));
                            }
                        }

                        // Only this response's items are passed; nothing from earlier pages is
                        // merged in here.
                        otherMoneyListAdapter.setData(list);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the indicators are stopped and the page number is stepped back so the
                // same page is asked for again. The list stays as it was.
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // Page 1 is never stepped back, so page stays at least 1.
                if (page > 1) {
                    page--;
                }
            }
        }, context, false));
    }

    @Override
    public void onRefresh() {
        // Resetting isEnd and page and clearing the adapter before fetching makes a refresh start
        // again from the first page.
        isEnd = false;
        page = 1;
        otherMoneyListAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // While isEnd is set the call does nothing, so page is not advanced past the end.
        if (!isEnd) {
            page++;
            getData();
        }
    }
}
