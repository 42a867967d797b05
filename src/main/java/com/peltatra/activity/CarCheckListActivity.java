/*
 * Lists the vehicle inspections to do and reloads them from the list endpoint each time the screen
 * resumes, so changes made on other screens show on return. Tapping a row opens the edit screen
 * with that row's data. The menu entry and the empty-state button both open the history screen. A
 * placeholder layout is hidden before every request and shown again only when the server returns
 * an empty list.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.CarCheckListAdapter;
import com.peltatra.bean.CarCheckListBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;

public class CarCheckListActivity extends BaseActivity implements CarCheckListAdapter.OnItemClickListener {

    private BaseRecyclerView rv_list;
    private CarCheckListAdapter carCheckListAdapter;

    private LinearLayout ll_no_data;
    private TextView tv_go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_go = (TextView) findViewById(R.id.tv_go);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);

        rv_list = (BaseRecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        // The activity itself is the row click listener and receives the tapped item in
        // onItemClickListener.
        carCheckListAdapter = new CarCheckListAdapter(context, this);
        rv_list.setAdapter(carCheckListAdapter);

        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToClass(context, CarCheckHistoryActivity.class);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.menu_record) {
            JumpUtils.jumpToClass(context, CarCheckHistoryActivity.class);
        }
        // The superclass result is returned for every item, including the history entry handled
        // above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Loading happens in onResume instead, which also runs after onCreate, so the first fetch
     * still takes place.
     */
    @Override
    protected void initData() {


    }

    private void getData() {

        // Hiding the placeholder first means one left over from an earlier empty reply disappears
        // while the new request runs.
        ll_no_data.setVisibility(View.GONE);

        // The list request posts no parameters.
        queue.add(new GsonRequest<CarCheckListBean>(Request.Method.POST,
                Interfaces.CAR_CHECK_LIST,
                CarCheckListBean.class,
                null,
                new Response.Listener<CarCheckListBean>() {
                    @Override
                    public void onResponse(CarCheckListBean response) {
                        if (response != null && response.getData() != null) {
                            // An empty list empties the adapter and shows the placeholder.
                            if (response.getData().size() == 0) {
                                carCheckListAdapter.cleanData();
                                ll_no_data.setVisibility(View.VISIBLE);
                            } else {
                                // A non-empty list goes straight to the adapter, and the
                                // placeholder stays hidden from the step above.
                                carCheckListAdapter.setData(response.getData());
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },
                context, false));

    }

    @Override
    public void onItemClickListener(CarCheckListBean.Data data) {
        // The row's data object is passed as a Serializable extra under "data", so its bean class
        // has to remain Serializable.
        startActivity(new Intent(context, CarCheckEditActivity.class).putExtra("data", data));
    }
}
