/*
 * Shows one monthly vehicle inspection record. The list entry passed in the launching Intent fills
 * the car, driver and month header, and its ids are posted to the detail endpoint, whose subject
 * list feeds the recycler adapter. The view lookups in initUI must run before initData, because
 * initData writes to those views and starts the request.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.CarCheckHistoryItemAdapter;
import com.peltatra.bean.CarCheckItemDetailBean;
import com.peltatra.bean.CarCheckListBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarCheckHistoryDetailActivity extends BaseActivity {

    private TextView tv_car_name, tv_driver, tv_time;
    private BaseRecyclerView list;
    private CarCheckHistoryItemAdapter carCheckHistoryItemAdapter;

    /**
     * Backing list handed to the adapter. Responses are appended rather than replaced, and since
     * getData runs once per creation it holds one screen's items.
     */
    private ArrayList<CarCheckItemDetailBean.Item> lists = new ArrayList<>();
    private CarCheckListBean.Data data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_detail);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        list = (BaseRecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        carCheckHistoryItemAdapter = new CarCheckHistoryItemAdapter(context);
        list.setAdapter(carCheckHistoryItemAdapter);

        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_driver = (TextView) findViewById(R.id.tv_driver);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void initData() {
        // The list row arrives as a Serializable extra under "data"; when that extra is absent the
        // header rows stay blank.
        data = (CarCheckListBean.Data) getIntent().getSerializableExtra("data");
        if (data != null) {
            tv_car_name.setText(data.getCar_number());
            tv_driver.setText(data.getReal_name());
            // The inspection time value is shown followed by a month suffix.
            tv_time.setText(data.getInspection_time() + "月份");
        }
        getData();
    }

    private void getData() {
        Map<String, String> parameter = new HashMap<>();
        // Appending an empty string turns the id into text, because the request parameters are a
        // string map.
        parameter.put("monthly_inspection_id", data.getMonthly_inspection_id() + "");
        parameter.put("car_id", data.getCar_id());
        queue.add(new GsonRequest<CarCheckItemDetailBean>(Request.Method.POST,
                Interfaces.CAR_CHECK_DETAIL,
                CarCheckItemDetailBean.class,
                parameter,
                new Response.Listener<CarCheckItemDetailBean>() {
                    @Override
                    public void onResponse(CarCheckItemDetailBean response) {
                        // Items are added only when the body parsed, carries data and reports
                        // status 200. Any other reply, and any network error, leaves the list as
                        // it was.
                        if (response != null && response.getData() != null && response.getStatus() == 200) {
                            lists.addAll(response.getData().getInfo().getSubject_list());
                            carCheckHistoryItemAdapter.setData(lists);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },
                context, false));
    }
}
