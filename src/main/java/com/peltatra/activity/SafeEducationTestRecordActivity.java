/*
 * Shows the question-by-question record of one training's test. initData reads train_id from the
 * launching intent and makes one POST. On a status-200 response with data, the test_question list
 * inside the info block is handed to the adapter. A null body, any other status or a network error
 * leaves the list unchanged, since the error listener does nothing.
 */
package com.peltatra.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.SafeEducationTestRecordListAdapter;
import com.peltatra.bean.SafeEducationTestItemBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class SafeEducationTestRecordActivity extends BaseActivity {
    private BaseRecyclerView list;
    private SafeEducationTestRecordListAdapter safeEducationTestRecordListAdapter;
    private String train_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_test_record);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        list = (BaseRecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        safeEducationTestRecordListAdapter = new SafeEducationTestRecordListAdapter(context);
        list.setAdapter(safeEducationTestRecordListAdapter);
    }

    @Override
    protected void initData() {
        // train_id comes from the intent extras and is sent unchanged with the request.
        train_id = getIntent().getStringExtra("train_id");
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("train_id", train_id);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.SAFE_EDUCATION_RECORD, SafeEducationTestItemBean.class, map, new Response.Listener<SafeEducationTestItemBean>() {
            @Override
            public void onResponse(SafeEducationTestItemBean data) {
                // Only data and status are checked here, so the response is expected to carry an
                // info block whenever data is present.
                if (data != null && data.getData() != null && data.getStatus() == 200) {
                    safeEducationTestRecordListAdapter.setData(data.getData().getInfo().getTest_question());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, context, false));
    }
}
