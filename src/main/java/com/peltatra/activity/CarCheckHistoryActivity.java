/*
 * Lists past inspection records from the server and opens CarCheckHistoryDetailActivity for the
 * tapped record. onCreate calls initUI to attach the adapter, with this activity as click
 * listener, and then initData sends a single POST that fills the list or reveals the empty-state
 * view.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.CarCheckHistoryListAdapter;
import com.peltatra.bean.CarCheckListBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;

public class CarCheckHistoryActivity extends BaseActivity implements CarCheckHistoryListAdapter.OnItemClickListener {
    private BaseRecyclerView rv_list;
    private LinearLayout ll_no_data;
    private CarCheckHistoryListAdapter carCheckListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_history);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        ll_no_data = findViewById(R.id.ll_no_data);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        carCheckListAdapter = new CarCheckHistoryListAdapter(context, this);
        rv_list.setAdapter(carCheckListAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // The empty-state view stays hidden while the request is in flight and appears only for an
        // empty reply.
        ll_no_data.setVisibility(View.GONE);
        // POST with no parameters; the reply is parsed into CarCheckListBean.
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.CAR_CHECK_LIST_HISTORY, CarCheckListBean.class, null, new Response.Listener<CarCheckListBean>() {
            @Override
            public void onResponse(CarCheckListBean bean) {
                // A null reply or null data leaves both the list and the empty-state view hidden,
                // and the status field is not checked here.
                if (bean != null && bean.getData() != null) {
                    if (bean.getData().size() == 0) {
                        ll_no_data.setVisibility(View.VISIBLE);
                    } else {
                        carCheckListAdapter.setData(bean.getData());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false));
    }

    @Override
    public void onItemClickListener(CarCheckListBean.Data data) {
        // Passes the tapped record to the detail screen as the Serializable extra "data".
        startActivity(new Intent(context, CarCheckHistoryDetailActivity.class).putExtra("data", data));
    }
}
