/*
 * Shows one safety-training course. The train id arrives in the intent, and each time the screen
 * resumes, the detail is fetched by POST and handed to SafeEducationDetailListAdapter with the
 * test info and status, while header views show title, total duration, deadline and introduction.
 * The adapter calls back for courseware taps, which open SafeEducationItemActivity with that item.
 * It also calls back for test taps, which go to SafeEducationTestActivity only when every listed
 * courseware has been fully studied. The "history" flag from the intent is only forwarded to the
 * adapter.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.SafeEducationDetailListAdapter;
import com.peltatra.bean.SafeEducationDetailBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全教育
 */

public class SafeEducationDetailActivity extends BaseActivity implements SafeEducationDetailListAdapter.OnItemClickListener {

    private TextView tv_title;
    private TextView tv_all_time;
    private TextView tv_end_time;
    private TextView tv_des;
    private BaseRecyclerView list;
    private SafeEducationDetailListAdapter safeEducationDetailListAdapter;

    private String train_id;

    private boolean history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_education_detail);
        initUI();
        initData();
    }



    @Override
    protected void initUI() {
        // history must be read before the adapter is built, because the adapter takes it in its
        // constructor.
        history=getIntent().getBooleanExtra("history",false);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_all_time= (TextView) findViewById(R.id.tv_all_time);
        tv_end_time= (TextView) findViewById(R.id.tv_end_time);
        tv_des= (TextView) findViewById(R.id.tv_des);
        list= (BaseRecyclerView) findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(linearLayoutManager);
        safeEducationDetailListAdapter=new SafeEducationDetailListAdapter(context,this,history);
        list.setAdapter(safeEducationDetailListAdapter);


    }

    @Override
    protected void initData() {
        // train_id is set here during onCreate, and the first fetch happens in onResume, which
        // runs afterwards, so the id is present for every request.
        train_id = getIntent().getStringExtra("train_id");


    }

    private void getData() {


        Map<String, String> params = new HashMap<>();
        params.put("train_id", train_id);

        // Failures are silent because the error listener is empty, so the screen keeps whatever it
        // last showed.
        GsonRequest request1 = new GsonRequest(Request.Method.POST, Interfaces.SAFE_EDUCATION_DETAIL,
                SafeEducationDetailBean.class,
                params, new Response.Listener<SafeEducationDetailBean>() {
            @Override
            public void onResponse(SafeEducationDetailBean response) {
                if (null != response) {

                    // Content is shown only for status 200 with data; any other status shows the
                    // server's message as a toast.
                    if (response.getStatus() == 200&&response.getData()!=null) {

                        // The train id passed to the adapter comes from the first courseware. An
                        // empty courseware list falls back to the train id this screen was opened with.
                        safeEducationDetailListAdapter.setData(response.getData().getTrain_info().getCourseware_list(),
                                response.getData().getTrain_info().getTest_info(),
                                response.getData().getTrain_info().getStatus(),
                                response.getData().getTrain_info().getCourseware_list().isEmpty() ? train_id
                                        : response.getData().getTrain_info().getCourseware_list().get(0).getTrain_id()
                        );

                        tv_title.setText(response.getData().getTrain_info().getCourse_title());
                        tv_all_time.setText("总时长："+response.getData().getTrain_info().getTrain_duration());
                        tv_end_time.setText("截止日期："+response.getData().getTrain_info().getEnd_time());
                        tv_des.setText(response.getData().getTrain_info().getCourse_introduce());
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, false);

        queue.add(request1);
    }

    @Override
    public void onItemClickListener(SafeEducationDetailBean.Courseware_List bean) {
        Intent intent=new Intent(context,SafeEducationItemActivity.class);
        intent.putExtra("data",bean);
        startActivity(intent);
    }


    @Override
    public void onItemClickTestListener(int type) {

        // Items are scanned in adapter order, and the scan stops at the first item whose current
        // duration is below its courseware duration. For example, 299 of 300 blocks, while 300 of
        // 300 passes. type only selects the message: 0 for the exam, any other value for signing
        // and photos. Both cases open the test screen once every item is complete.
        for (int i = 0; i < safeEducationDetailListAdapter.getContentItem(); i++) {
            SafeEducationDetailBean.Courseware_List bean=safeEducationDetailListAdapter.getItem(i);
            if(bean.getCourseware_duration()>bean.getCurrent_duration()){
                RemindDialog remindDialog=new RemindDialog(context) {
                    @Override
                    public void rightClick() {
                        dismiss();
                    }
                };
                remindDialog.setDes(type==0?"还有未学习完课程，学习完才能考试！":"学习完考试之后才能签字拍照！");
                remindDialog.show();
                return;
            }
        }
        //所有课件都已学完
        Intent intent=new Intent(context,SafeEducationTestActivity.class);
        intent.putExtra("train_id",train_id);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        // Fetching on every resume means progress made on the item screen is reflected when the
        // user comes back.
        super.onResume();
        getData();
    }
}
