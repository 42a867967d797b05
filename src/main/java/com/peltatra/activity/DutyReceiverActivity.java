/*
 * Shows a full-width, content-height list of task entries for the user's car and lets the user
 * claim one. onCreate sizes the window, builds the list and loads page 1 of HOME_LIST for the
 * current car_id; a new Intent delivered to the running instance reloads it. A claim goes from the
 * adapter's getDuty callback to setDuty, which posts the task's ids and price fields together with
 * the last location saved in SharedPreferences. On success it sets a ChangeList flag in
 * SharedPreferences and closes the screen.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.HomeDutyListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.HomeDutyBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UserUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;

import java.util.HashMap;

public class DutyReceiverActivity extends BaseActivity implements HomeDutyListAdapter.OnGetDutyClickListener {
    private ImageView iv_cancel;
    private BaseRecyclerView recyclerView;
    private LinearLayout ll_bg;
    private HomeDutyListAdapter homeDutyListAdapter;

    @Override
    protected void initUI() {
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        // FrameLayout params stretch the background to full width with wrapped height, matching
        // the window size set in onCreate.
        ll_bg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        homeDutyListAdapter = new HomeDutyListAdapter(context,this);
        homeDutyListAdapter.setNoBottom();
        recyclerView.setAdapter(homeDutyListAdapter);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        getAllData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty_receiver);
        // Called after setContentView; it replaces the window's default size, so the screen spans
        // the full width but only the height of its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initUI();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // If the running instance is reused for a new launch, it receives the Intent here instead
        // of being recreated, so the list is reloaded; the new Intent itself is not read.
        super.onNewIntent(intent);
        getAllData();
    }

    private void getAllData(){
        // Cleared first, so the list stays empty while the request runs and after any failure;
        // only page 1 is requested.
        homeDutyListAdapter.cleanData();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page","1");
        hashMap.put("car_id", UserUtils.getUserInfo().getCar_id());
        queue.add(new GsonRequest<HomeDutyBean>(Request.Method.POST, Interfaces.HOME_LIST, HomeDutyBean.class, hashMap, new Response.Listener<HomeDutyBean>() {
            @Override
            public void onResponse(HomeDutyBean response) {
                if (response != null && response.getData() != null && response.getStatus() == 200){
                    homeDutyListAdapter.setData(response.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },context,false));
    }

    @Override
    public void getDuty(int position) {
        // The position indexes the adapter's current data, which getAllData clears and refills, so
        // a tap resolves against whatever list is loaded at that moment.
        setDuty(homeDutyListAdapter.getItem(position));
    }
    //抢单
    private void setDuty(HomeDutyBean.Data data){
        String longitude = (String) SharedPreferencesUtils.get("longitude","");
        String latitude = (String) SharedPreferencesUtils.get("latitude","");
        String address = (String) SharedPreferencesUtils.get("address","");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", data.getId());
        hashMap.put("child_id", data.getChild_id());
        // Sent as "longitude,latitude", e.g. a stored longitude of 120.3 and latitude of 36.1 give
        // "120.3,36.1".
        hashMap.put("location", longitude + "," + latitude);
        hashMap.put("address",  address);
        String url = Interfaces.ROB_DUTY;
        hashMap.put("task_price", data.getTask_price());
        hashMap.put("driver_task_price", data.getDriver_task_price());
        hashMap.put("car_owner_task_price", data.getCar_owner_task_price());
        hashMap.put("plus_and_minus_price", data.getPlus_and_minus_price());
        hashMap.put("driver_plus_and_minus_price", data.getDriver_plus_and_minus_price());
        hashMap.put("car_owner_plus_and_minus_price", data.getCar_owner_plus_and_minus_price());
        hashMap.put("original_task_price", data.getOriginal_task_price());
        hashMap.put("original_driver_task_price", data.getOriginal_driver_task_price());
        hashMap.put("original_car_owner_task_price", data.getOriginal_car_owner_task_price());
        // Concatenating with "" converts the value to a String, since the map holds only strings.
        hashMap.put("quotation_sort", data.getQuotation_sort() + "");
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST, url, BaseBean.class, hashMap, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null){
                    if (response.getStatus() == 200){
                        // Sets the ChangeList preference flag before closing; a non-200 reply
                        // keeps the screen open with the server's message, and network errors are
                        // silent.
                        SharedPreferencesUtils.set("ChangeList",true);
                        finish();
                        showLongToast("抢单成功！请及时完成任务！");
                    }else {
                        showLongToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context,true));
    }

    @Override
    public void deleteItem(int position) {

    }
}
