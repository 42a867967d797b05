/*
 * Lets a driver pick a work area and a car, then binds them on the server and opens the home
 * screen. initData fills the name, phone and fleet labels from the "JybUser" JSON cached in
 * SharedPreferences. The area and car rows launch pickers for a result, and onActivityResult
 * stores their replies in jybAreaBean and jybChoseCarBean. The config button needs both selections
 * before bind() sends a GET carrying the area's ssa, the car's idh and the cached coordinates. On
 * success it builds a JybHomeBean from the cached user, both selections and the reply's data
 * object, caches kffz under "JybKf", and starts JybHomeActivity.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.JybAreaBean;
import com.peltatra.bean.JybChoseCarBean;
import com.peltatra.bean.JybHomeBean;
import com.peltatra.bean.JybUserBean;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.JybGsonRequest;
import com.peltatra.utils.SharedPreferencesUtils;
import com.velrerio.base.BaseActivity;
import com.google.gson.Gson;

import org.json.JSONObject;

public class JybConfigCarActivity extends BaseActivity implements View.OnClickListener{

    private Button bt_config, bt_finish_duty;
    private LinearLayout ll_car, ll_area;
    private TextView tv_name, tv_fleet, tv_car_num, tv_mobile, tv_area;

    /**
     * Set only by onActivityResult from the area picker (request code 0) and null until a
     * selection comes back, which onClick checks before binding.
     */
    private JybAreaBean jybAreaBean;
    /**
     * Set from the car picker (request code 1) and null until a car is chosen.
     */
    private JybChoseCarBean jybChoseCarBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyb_config_car);
        // initUI must run first because initData writes into the text views it looks up.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        bt_config = (Button) findViewById(R.id.bt_config);
        bt_finish_duty = (Button) findViewById(R.id.bt_finish_duty);
        ll_car = (LinearLayout) findViewById(R.id.ll_car);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_fleet = (TextView) findViewById(R.id.tv_fleet);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        ll_area.setOnClickListener(this);
        ll_car.setOnClickListener(this);
        bt_config.setOnClickListener(this);
        bt_finish_duty.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The empty default means no cached user, in which case the labels keep their layout text.
        String json = (String) SharedPreferencesUtils.get("JybUser", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            JybUserBean jybUserBean = gson.fromJson(json, JybUserBean.class);
            tv_name.setText(jybUserBean.getUser_name());
            tv_mobile.setText(jybUserBean.getTelephone());
            tv_fleet.setText(jybUserBean.getSscd());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_config:
                // Both selections must exist before bind(), since bind reads fields from each to
                // build the query and the home bean.
                if (jybAreaBean == null) {
                    showToast("请选择作业区域！");
                    return;
                }
                if (jybChoseCarBean == null) {
                    showToast("请选择车号！");
                    return;
                }
                bind();


                break;
            case R.id.bt_finish_duty:
                JumpUtils.jumpToClass(context, JybFinishDutyActivity.class);
                break;
            case R.id.ll_area:
                // Request codes 0 and 1 tell the two picker results apart in onActivityResult.
                startActivityForResult(new Intent(context, JybAreaActivity.class), 0);
                break;
            case R.id.ll_car:
                startActivityForResult(new Intent(context, JybChoseCarActivity.class), 1);
                break;
            default:
                break;
        }
    }

    private void bind() {
        // Coordinates are read as strings, falling back to "0" when none were stored.
        String latitude = (String) SharedPreferencesUtils.get("latitude", "0");
        String longitude = (String) SharedPreferencesUtils.get("longitude", "0");
        String url = "https://api.port.example/jsypt/app/ivsapp/appInfo/appDrivverBindCar.do?";
        // For example, ssa "A1", idh "7" and both coordinates at "0" append
        // ssa=A1&lng=0&iftrue=0&car_id=7&lat=0 after the trailing "?" of the base URL.
        String params = "ssa=" + jybAreaBean.getSsa() + "&lng=" + longitude + "&iftrue=0&car_id=" + jybChoseCarBean.getIdh() + "&lat=" + latitude;
        url = url + params;
        Log.e("----->", "url" + url);
        JybGsonRequest JybGsonRequest = new JybGsonRequest<JSONObject>(context,Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optBoolean yields false when "success" is absent, so such a reply takes the else
                // branch and shows its "message" text.
                if (response.optBoolean("success")) {
                    showToast("绑定成功！");
                    // The home screen opens only when the cached user JSON is present; without it
                    // the success toast shows and the user stays here.
                    String json = (String) SharedPreferencesUtils.get("JybUser", "");
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        JybUserBean jybUserBean = gson.fromJson(json, JybUserBean.class);

                        JybHomeBean bean = new JybHomeBean();
                        bean.setCar_num(jybChoseCarBean.getCheh());
                        bean.setCard_num(jybUserBean.getCard_num());
                        bean.setArea(jybAreaBean.getSsmc());
                        bean.setArea_flag(jybAreaBean.getSsa());
                        bean.setCar_q_num(jybChoseCarBean.getQs());
                        // kffz from the reply's data object is both put on the bean and cached
                        // under "JybKf" for later reads.
                        bean.setViolation(response.optJSONObject("data").optString("kffz"));
                        SharedPreferencesUtils.set("JybKf", response.optJSONObject("data").optString("kffz"));
                        bean.setFleet(jybUserBean.getCdmc());
                        bean.setCldtid(response.optJSONObject("data").optString("cldtid"));
                        // Passing the bean as an Intent extra requires JybHomeBean to be
                        // Serializable or Parcelable.
                        startActivity(new Intent(context, JybHomeActivity.class).putExtra("data", bean));
                    }
                }else{
                    showToast(response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, null, true);

        // Adding to the Volley queue sends the request asynchronously, so bind returns before
        // onResponse runs.
        queue.add(JybGsonRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a reply can deliver a null Intent, and both branches are then
        // skipped.
        if (data != null) {
            // request code 0: area picker, 1: car picker; result code 1 means a selection was made
            if (requestCode == 0 && resultCode == 1) {
                jybAreaBean = (JybAreaBean) data.getSerializableExtra("data");
                if (jybAreaBean != null) {
                    // The label shows ssmc, while bind sends ssa to the server.
                    tv_area.setText(jybAreaBean.getSsmc());
                }
            }
            if (requestCode == 1 && resultCode == 1) {
                jybChoseCarBean = (JybChoseCarBean) data.getSerializableExtra("data");
                // The car label shows cheh, while bind sends idh as car_id.
                tv_car_num.setText(jybChoseCarBean.getCheh());
            }
        }
    }
}
