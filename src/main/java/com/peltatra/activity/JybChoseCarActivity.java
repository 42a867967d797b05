/*
 * Searches vehicles by number and returns the one the user taps to the calling screen. The last
 * search term is kept in shared preferences under jyb_et_car_num. initUI restores it and searches
 * at once, and each tap on the search button runs a search, saves the term and hides the keyboard.
 * getData sends a GET through JybGsonRequest, shows three counts from the answer and passes the
 * parsed JybChoseCarBean list to the adapter. The adapter's click callback returns the choice with
 * result code 1.
 */
package com.peltatra.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.JybCarChoseListAdapter;
import com.peltatra.bean.JybChoseCarBean;
import com.peltatra.utils.JybGsonRequest;
import com.peltatra.utils.SharedPreferencesUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.EditTextWithDelete;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class JybChoseCarActivity extends BaseActivity implements JybCarChoseListAdapter.OnItemClickListener {
    private BaseRecyclerView list;
    private EditTextWithDelete et_car_num;
    private Button bt_search;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private JybCarChoseListAdapter jybCarChoseListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyb_chose_car);
        initUI();
    }

    @Override
    protected void initData() {}

    @Override
    protected void initUI() {
        jybCarChoseListAdapter = new JybCarChoseListAdapter(context, this);
        et_car_num = findViewById(R.id.et_car_num);
        bt_search = findViewById(R.id.bt_search);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(jybCarChoseListAdapter);
        // A saved term fills the field and searches without a tap; if the stored value is empty or
        // missing, the screen stays blank until the user searches.
        String car = (String) SharedPreferencesUtils.get("jyb_et_car_num", "");
        if (!TextUtils.isEmpty(car)) {
            et_car_num.setText(car);
            getData(car);
        }
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query is sent before the term is saved; an empty field is searched too and
                // replaces the stored term with an empty string.
                getData(et_car_num.getText().toString());
                SharedPreferencesUtils.set("jyb_et_car_num", et_car_num.getText().toString());
                if (Build.VERSION.SDK_INT >= 3) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_car_num.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });
    }

    private void getData(String num) {
        // The number is URL-encoded so spaces and other reserved characters survive in the query
        // string; a pageSize of Integer.MAX_VALUE with pageNum 1 asks for every match in one page.
        String url = "https://api.qingdao-port.net/jsypt/app/ivsapp/appInfo/appGetCarBycd.do?carNo=" + Uri.encode(num) + "&pageSize=2147483647&pageNum=1";
        JybGsonRequest jybGsonRequest = new JybGsonRequest<>(context, Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optBoolean("success")) {
                    // The labels show the cqs, kxs and bds values from data; optString gives an
                    // empty string for a missing field, so only the label text is shown then.
                    tv_1.setText("出勤数 " + jsonObject.optJSONObject("data").optString("cqs"));
                    tv_2.setText("空闲数 " + jsonObject.optJSONObject("data").optString("kxs"));
                    tv_3.setText("绑定数 " + jsonObject.optJSONObject("data").optString("bds"));
                    String data = jsonObject.optJSONObject("data").optJSONArray("info").toString();
                    Gson gson = new Gson();
                    ArrayList<JybChoseCarBean> list = gson.fromJson(data, new TypeToken<ArrayList<JybChoseCarBean>>() {}.getType());
                    // The list parsed from data.info is handed to the adapter's addData.
                    jybCarChoseListAdapter.addData(list);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, null, false);
        queue.add(jybGsonRequest);
    }

    @Override
    public void onItemClick(JybChoseCarBean jybAreaBean) {
        // A null item is ignored and the screen stays open; otherwise the chosen car is returned
        // as the extra named data with result code 1.
        if (jybAreaBean != null) {
            setResult(1, new Intent().putExtra("data", jybAreaBean));
            finish();
        }
    }
}
