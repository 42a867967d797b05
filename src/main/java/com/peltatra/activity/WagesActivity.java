/*
 * Shows a pay summary for one chosen month. The month is kept in start_time as yyyy-MM. initData
 * seeds it with the current month, and the date picker's callback replaces it. Each change also
 * updates the month label and the previous-month balance title, then calls getData, which POSTs
 * the month and fills the amount rows. The freight, applied and other rows pass that same
 * start_time to their detail screens, so those screens open on the month last chosen here.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.WageBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.timepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @describe：工资条界面
 */
public class WagesActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_work;//全勤奖
    private TextView tv_last_title;//上月余额
    private TextView tv_title;// 账户余额
    private TextView tv_wage;// 运费总额
    private TextView tv_last;//上月余额
    private TextView tv_other;// 其他费用
    private TextView tv_advance;//工资预支
    private TextView tv_reissue;//工资补发
    private TextView tv_all;// 总额
    private LinearLayout ll_applied;
    private LinearLayout ll_other;
    private LinearLayout ll_freight;
    private TextView tv_time;// 日期
    private LinearLayout ll_time_layout;

    private CustomDatePicker datePicker;

    /**
     * The selected year and month in yyyy-MM form. It is sent as query_time and as the "date"
     * extra to every detail screen.
     */
    private String start_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wages);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_work = findViewById(R.id.tv_work);
        tv_last_title = findViewById(R.id.tv_last_title);
        tv_title = findViewById(R.id.tv_title);
        tv_wage = findViewById(R.id.tv_wage);
        tv_last = findViewById(R.id.tv_last);
        tv_other = findViewById(R.id.tv_other);
        tv_advance = findViewById(R.id.tv_advance);
        tv_reissue = findViewById(R.id.tv_reissue);
        tv_all = findViewById(R.id.tv_all);
        ll_applied = findViewById(R.id.ll_applied);
        ll_other = findViewById(R.id.ll_other);
        ll_freight = findViewById(R.id.ll_freight);
        tv_time = findViewById(R.id.tv_time);
        ll_time_layout = findViewById(R.id.ll_time_layout);

        ll_time_layout.setOnClickListener(this);
        ll_freight.setOnClickListener(this);
        ll_other.setOnClickListener(this);
        ll_applied.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The picker is created here once, and onClick only calls show on it.
        initStartDatePicker();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        String time = sdf.format(new Date());
        String[] split = time.split("-");
        // split[1] is the zero-padded month, so parsing turns "03" into 3.
        int month = Integer.parseInt(split[1]);
        tv_time.setText(time + "月份");
        start_time = time;
        // The previous month wraps January around to 12, so 1 gives 12 and 7 gives 6. Only the
        // month number is shown, so the year change at January is not visible.
        if (month == 1) {
            month = 12;
        } else {
            month = month - 1;
        }
        tv_last_title.setText(month + "月余额");
        getData();
    }

    private void initStartDatePicker() {
        datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker hands back a full timestamp string. Only the first two '-' separated
                // fields, year and month, are kept, and the day and time are dropped.
                String[] split = time.split("-");
                start_time = split[0] + "-" + split[1];
                tv_time.setText(start_time + "月份");
                // This is the same January-to-12 wrap as in initData, and the two copies must stay
                // in step.
                int month = Integer.parseInt(split[1]);
                if (month == 1) {
                    month = 12;
                } else {
                    month = month - 1;
                }
                tv_last_title.setText(month + "月余额");
                getData();
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00");
        datePicker.showYearMouthTime(true);
        datePicker.setIsLoop(true);
    }

    @Override
    public void onClick(View v) {
        String time;
        switch (v.getId()) {

            case R.id.ll_time_layout:
                // The picker always opens on the current time, not on the month already selected.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                time = sdf.format(new Date());
                datePicker.show(time);
                break;

            case R.id.ll_freight:
                // Each detail screen receives the selected month under the "date" key in yyyy-MM
                // form.
                startActivity(new Intent(context, FreightListActivity.class).putExtra("date", start_time));
                break;

            case R.id.ll_applied:
                startActivity(new Intent(context, ApplyHadRecordActivity.class).putExtra("date", start_time));
                break;

            case R.id.ll_other:
                startActivity(new Intent(context, OtherMoneyActivity.class).putExtra("date", start_time));
                break;
        }
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // query_time is the only parameter sent, so the server returns figures for this one month.
        params.put("query_time", start_time);
        queue.add(new GsonRequest<WageBean>(Request.Method.POST, Interfaces.GET_WAGE_DATA, WageBean.class, params, new Response.Listener<WageBean>() {
            @Override
            public void onResponse(WageBean response) {
                if (response != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        // An is_this_month value of 1 adds the advance-available amount to the
                        // balance title; any other value shows the balance alone. %.2f rounds to
                        // two decimals, so 1234.5 becomes 1234.50.
                        if (response.getData().getIs_this_month() == 1) {
                            tv_title.setText("账户余额" + String.format("%.2f",response.getData().getAccount_balance()) + "，可预支" + String.format("%.2f",response.getData().getCan_advance_amount()));
                        } else {
                            tv_title.setText("余额：" + String.format("%.2f",response.getData().getAccount_balance()));
                        }
                        setPrice(tv_wage, response.getData().getTotal_freight());
                        setPrice(tv_last, response.getData().getLast_month_wage());
                        setPrice(tv_other, response.getData().getOther_expenses());
                        setPrice(tv_advance, response.getData().getAdvance_wage());
                        setPrice(tv_reissue, response.getData().getPay_wage());
                        setPrice(tv_all,response.getData().getTotal_amount());
                        setPrice(tv_work, response.getData().getFull_work_money());
                    } else {
                        // A non-200 status or null data shows the server's msg as a toast. A null
                        // response does nothing.
                        showToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures are only logged, and the views keep whatever month
                // they last showed.
                Log.e("---",error.toString());
            }
        }, context, true));
    }

    /**
     * Colors an amount by its sign. A positive amount gets a '+' and red text, a negative one
     * keeps its own '-' and uses the green color, and zero is gray. For example, 12.5 shows as
     * +12.50 in red and -3 as -3.00 in green. Because the sign test runs on the raw float, 0.001
     * shows as +0.00 in red.
     */
    private void setPrice(TextView tv, float price) {
        if (price > 0) {
            tv.setText("+" + String.format("%.2f",price));
            tv.setTextColor(context.getResources().getColor(R.color.red));
        } else if (price < 0) {
            tv.setText(String.format("%.2f",price));
            tv.setTextColor(context.getResources().getColor(R.color.loading_cricle_green));
        } else {
            tv.setText(String.format("%.2f",price));
            tv.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }
}
