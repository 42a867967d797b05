/*
 * Shows the approval state of six vehicle and driver documents and opens CardImageUpActivity for
 * the ones that can be re-uploaded. Each time the screen resumes, getData greys all six rows and
 * requests the approval list. When exactly six entries come back, it highlights the rows whose
 * status is -2 or 0. The list is kept in apply, and each row click maps to a fixed index from 0 to
 * 5 that indexes apply and is passed on as the type extra. The server's list order must therefore
 * match that mapping.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.ApprovalTypeBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;

import java.util.ArrayList;

public class CardRemindActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Each document has a clickable row, a title TextView, and a detail TextView and ImageView
     * that are shown only when the document can be uploaded.
     */
    private LinearLayout ll_employment, ll_driver, ll_car_head_driving_license, ll_car_head_road_license,
            ll_car_bottom_driving_license, ll_car_bottom_road_license;
    /**
     * Replaced wholesale by the server list on each successful response, and empty until then.
     */
    private ArrayList<ApprovalTypeBean.List> apply = new ArrayList<>();//审批信息
    private TextView tv_employment_title, tv_driver_title, tv_car_head_driving_license_title, tv_car_head_road_license_title,
            tv_car_bottom_driving_license_title, tv_car_bottom_road_license_title;
    private TextView tv_employment, tv_driver, tv_car_head_driving_license, tv_car_head_road_license,
            tv_car_bottom_driving_license, tv_car_bottom_road_license;
    private ImageView iv_employment, iv_driver, iv_car_head_driving_license, iv_car_head_road_license,
            iv_car_bottom_driving_license, iv_car_bottom_road_license;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_up);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        ll_employment = (LinearLayout) findViewById(R.id.ll_employment);
        ll_driver = (LinearLayout) findViewById(R.id.ll_driver);
        ll_car_head_driving_license = (LinearLayout) findViewById(R.id.ll_car_head_driving_license);
        ll_car_head_road_license = (LinearLayout) findViewById(R.id.ll_car_head_road_license);
        ll_car_bottom_driving_license = (LinearLayout) findViewById(R.id.ll_car_bottom_driving_license);
        ll_car_bottom_road_license = (LinearLayout) findViewById(R.id.ll_car_bottom_road_license);

        tv_employment_title = (TextView) findViewById(R.id.tv_employment_title);
        tv_driver_title = (TextView) findViewById(R.id.tv_driver_title);
        tv_car_head_driving_license_title = (TextView) findViewById(R.id.tv_car_head_driving_license_title);
        tv_car_head_road_license_title = (TextView) findViewById(R.id.tv_car_head_road_license_title);
        tv_car_bottom_driving_license_title = (TextView) findViewById(R.id.tv_car_bottom_driving_license_title);
        tv_car_bottom_road_license_title = (TextView) findViewById(R.id.tv_car_bottom_road_license_title);

        tv_employment = (TextView) findViewById(R.id.tv_employment);
        tv_driver = (TextView) findViewById(R.id.tv_driver);
        tv_car_head_driving_license = (TextView) findViewById(R.id.tv_car_head_driving_license);
        tv_car_head_road_license = (TextView) findViewById(R.id.tv_car_head_road_license);
        tv_car_bottom_driving_license = (TextView) findViewById(R.id.tv_car_bottom_driving_license);
        tv_car_bottom_road_license = (TextView) findViewById(R.id.tv_car_bottom_road_license);

        iv_employment = (ImageView) findViewById(R.id.iv_employment);
        iv_driver = (ImageView) findViewById(R.id.iv_driver);
        iv_car_head_driving_license = (ImageView) findViewById(R.id.iv_car_head_driving_license);
        iv_car_head_road_license = (ImageView) findViewById(R.id.iv_car_head_road_license);
        iv_car_bottom_driving_license = (ImageView) findViewById(R.id.iv_car_bottom_driving_license);
        iv_car_bottom_road_license = (ImageView) findViewById(R.id.iv_car_bottom_road_license);
        ll_employment.setOnClickListener(this);
        ll_driver.setOnClickListener(this);
        ll_car_head_driving_license.setOnClickListener(this);
        ll_car_head_road_license.setOnClickListener(this);
        ll_car_bottom_driving_license.setOnClickListener(this);
        ll_car_bottom_road_license.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Refreshing on every resume, not just once in initData, updates the states after
     * CardImageUpActivity finishes and this screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onClick(View view) {
        // This index mapping is shared with getData and with CardImageUpActivity's type: 0 car
        // head driving license, 1 car head road license, 2 car bottom driving license, 3 car
        // bottom road license, 4 driver, 5 employment.
        switch (view.getId()){
            case R.id.ll_employment:
                jumpToUpImage(5);
                break;
            case R.id.ll_driver:
                jumpToUpImage(4);
                break;
            case R.id.ll_car_head_driving_license:
                jumpToUpImage(0);
                break;
            case R.id.ll_car_head_road_license:
                jumpToUpImage(1);
                break;
            case R.id.ll_car_bottom_driving_license:
                jumpToUpImage(2);
                break;
            case R.id.ll_car_bottom_road_license:
                jumpToUpImage(3);
                break;
        }
    }

    private void jumpToUpImage(int type) {
        // 审批信息尚未加载完成时不处理点击
        if(type >= apply.size()){
            return;
        }
        // Statuses 1 and -1 only show a toast, -2 and 0 open the upload screen with the same index
        // as type, and any other status does nothing.
        if(apply.get(type).getStatus() == 1){
            showToast("照片未到期无需更新！");
        }else if(apply.get(type).getStatus() == -1){
            showToast("照片提交,待审核！");
        }else if(apply.get(type).getStatus() == -2 || apply.get(type).getStatus() == 0){
            startActivity(new Intent(context,CardImageUpActivity.class).putExtra("type",type));
        }
    }

    /*
     * 功能：重置显示状态并获取证件审批信息
     */
    private void getData() {
        // Every row starts grey with its detail views hidden, so a row stays grey if the request
        // fails or the list does not have exactly six entries.
        for(int i = 0; i<6; i++){
            tv_car_head_driving_license_title.setTextColor(Color.parseColor("#bbbbbb"));
            tv_car_head_driving_license.setVisibility(View.GONE);
            iv_car_head_driving_license.setVisibility(View.GONE);

            tv_car_head_road_license_title.setTextColor(Color.parseColor("#bbbbbb"));
            tv_car_head_road_license.setVisibility(View.GONE);
            iv_car_head_road_license.setVisibility(View.GONE);

            tv_car_bottom_driving_license_title.setTextColor(Color.parseColor("#bbbbbb"));
            tv_car_bottom_driving_license.setVisibility(View.GONE);
            iv_car_bottom_driving_license.setVisibility(View.GONE);

            tv_car_bottom_road_license_title.setTextColor(Color.parseColor("#bbbbbb"));
            tv_car_bottom_road_license.setVisibility(View.GONE);
            iv_car_bottom_road_license.setVisibility(View.GONE);

            tv_employment_title.setTextColor(Color.parseColor("#bbbbbb"));
            tv_employment.setVisibility(View.GONE);
            iv_employment.setVisibility(View.GONE);

            tv_driver_title.setTextColor(Color.parseColor("#bbbbbb"));
            tv_driver.setVisibility(View.GONE);
            iv_driver.setVisibility(View.GONE);
        }
        // GET with no parameters; an error only shows a network toast and leaves the rows grey and
        // apply unchanged.
        queue.add(new GsonRequest<ApprovalTypeBean>(Request.Method.GET, Interfaces.GET_CARD_REMIND,
                ApprovalTypeBean.class, null,new Response.Listener<ApprovalTypeBean>() {
            @Override
            public void onResponse(ApprovalTypeBean response) {
                if(response != null){
                    if(response.getStatus() == 200){
                        // apply is updated for a list of any size, so clicks still work for the
                        // indices present even when the highlight step below is skipped.
                        apply = response.getData().getList();
                        // The highlight step reads indices 0 to 5 directly, so it runs only for a
                        // list of exactly six entries.
                        if(response.getData().getList().size() == 6){
                            // -2 and 0 are the statuses that jumpToUpImage treats as uploadable,
                            // so a highlighted row is always one that opens the upload screen when
                            // clicked.
                            if(response.getData().getList().get(0).getStatus() == -2
                                    || response.getData().getList().get(0).getStatus() == 0){
                                tv_car_head_driving_license_title.setTextColor(Color.parseColor("#000000"));
                                tv_car_head_driving_license.setVisibility(View.VISIBLE);
                                iv_car_head_driving_license.setVisibility(View.VISIBLE);
                            }
                            if(response.getData().getList().get(1).getStatus() == -2
                                    || response.getData().getList().get(1).getStatus() == 0){
                                tv_car_head_road_license_title.setTextColor(Color.parseColor("#000000"));
                                tv_car_head_road_license.setVisibility(View.VISIBLE);
                                iv_car_head_road_license.setVisibility(View.VISIBLE);
                            }
                            if(response.getData().getList().get(2).getStatus() == -2
                                    || response.getData().getList().get(2).getStatus() == 0){
                                tv_car_bottom_driving_license_title.setTextColor(Color.parseColor("#000000"));
                                tv_car_bottom_driving_license.setVisibility(View.VISIBLE);
                                iv_car_bottom_driving_license.setVisibility(View.VISIBLE);
                            }
                            if(response.getData().getList().get(3).getStatus() == -2
                                    || response.getData().getList().get(3).getStatus() == 0){
                                tv_car_bottom_road_license_title.setTextColor(Color.parseColor("#000000"));
                                tv_car_bottom_road_license.setVisibility(View.VISIBLE);
                                iv_car_bottom_road_license.setVisibility(View.VISIBLE);
                            }
                            // Index 5 is the employment row and 4 is the driver row, matching
                            // onClick; the order in which they are checked does not change the
                            // result.
                            if(response.getData().getList().get(5).getStatus() == -2
                                    || response.getData().getList().get(5).getStatus() == 0){
                                tv_employment_title.setTextColor(Color.parseColor("#000000"));
                                tv_employment.setVisibility(View.VISIBLE);
                                iv_employment.setVisibility(View.VISIBLE);
                            }
                            if(response.getData().getList().get(4).getStatus() == -2
                                    || response.getData().getList().get(4).getStatus() == 0){
                                tv_driver_title.setTextColor(Color.parseColor("#000000"));
                                tv_driver.setVisibility(View.VISIBLE);
                                iv_driver.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast("获取证件信息失败，请检查网络后重试！");

                    }
                }, context, false));
    }
}
