/*
 * Lists loading tasks from one paged query endpoint, filtered by a time range, a
 * confirmed/unconfirmed switch and a query type, and lets the user confirm tasks singly or all at
 * once. Search buttons, pull-to-refresh and load-next all reset or advance the shared page counter
 * and then call getJSData, which fills the adapter and the two count labels. Confirming goes
 * through config; in confirm-all mode each successful response starts the request for the next
 * adapter row, with progress as the shared cursor and the handler showing or closing the progress
 * dialog. The history tab sends the same request as the loading tab and only disables the station
 * and wharf filters.
 */
package com.peltatra.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.JybFinishDutyListAdapter;
import com.peltatra.bean.JybFinishDutyBean;
import com.peltatra.utils.JybGsonRequest;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.base.BaseDialog;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.TimeUtils;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;
import com.velrerio.view.timepicker.CustomDatePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as its own click, row-action, refresh and load-next listener, so user input funnels into
 * the onClick switch and the paging callbacks below.
 */
public class JybFinishDutyActivity extends BaseActivity implements View.OnClickListener, JybFinishDutyListAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener {

    private TextView tv_config_all, tv_unconfig_count, tv_config_count, tv_search;
    private BaseSwipeRefreshLayout sr_layout;
    private BaseRecyclerView rc_layout;
    private JybFinishDutyListAdapter jybFinishDutyListAdapter;
    private RadioGroup rg_config;
    /**
     * True while the confirmed radio button is checked; it picks sfqr for queries, tells the
     * adapter which mode the rows are in, and hides confirm-all.
     */
    private boolean isConfig;
    /**
     * Value 1 is set by the plain search button and is the default, and every search button also
     * resets page to 1.
     */
    private int type = 1;//type-2是以装卸点为条件查询。type=3是以码头为条件查询。
    private TextView tv_tab_2, tv_tab_1;
    private ImageView iv_tab_1, iv_tab_2;
    private LinearLayout ll_tab_2, ll_tab_1;
    private TextView tv_start_time, tv_end_time, tv_search_by_station, tv_search_by_wharf;
    private CustomDatePicker start_time, end_time;
    /**
     * One-based page sent as pageNum; page 1 also clears the adapter before loading, and a failed
     * load of a later page steps it back.
     */
    private int page = 1;
    private int tab = 0;//0-装车，1-历史
    private TextView tv_remind;
    private ProgressBar progressBar;
    /**
     * Progress dialog for confirm-all, built lazily by showConfigDialog and reused on later runs.
     */
    private BaseDialog dialog;
    private int sfqr;//是否确认，0-未确认，1-已确认
    /**
     * Zero-based index of the row being confirmed in confirm-all; it also drives the dialog text
     * and progress bar.
     */
    private int progress = 0;
    /**
     * Bound to the looper of the thread that creates the activity; what 0 updates and shows the
     * progress dialog for the current row, and any other value resets progress and dismisses it,
     * ending a confirm-all run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showConfigDialog();
            } else {
                progress = 0;
                dialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyb_finish_duty);
        // initUI must run first, because initData writes into the time labels and getJSData uses
        // the adapter and refresh views that initUI binds.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_config_all = findViewById(R.id.tv_config_all);
        tv_unconfig_count = findViewById(R.id.tv_unconfig_count);
        tv_config_count = findViewById(R.id.tv_config_count);
        sr_layout = findViewById(R.id.sr_layout);
        rc_layout = findViewById(R.id.list);
        rc_layout.setLayoutManager(new LinearLayoutManager(context));
        jybFinishDutyListAdapter = new JybFinishDutyListAdapter(context, this);
        rc_layout.setAdapter(jybFinishDutyListAdapter);
        sr_layout.setOnRefreshListener(this);
        rc_layout.setLoadNextListener(this);

        tv_tab_1 = findViewById(R.id.tv_tab_1);
        tv_tab_2 = findViewById(R.id.tv_tab_2);
        iv_tab_1 = findViewById(R.id.iv_tab_1);
        iv_tab_2 = findViewById(R.id.iv_tab_2);
        ll_tab_1 = findViewById(R.id.ll_tab_1);
        ll_tab_2 = findViewById(R.id.ll_tab_2);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_search = findViewById(R.id.tv_search);
        tv_search_by_station = findViewById(R.id.tv_search_by_station);
        tv_search_by_wharf = findViewById(R.id.tv_search_by_wharf);
        rg_config = findViewById(R.id.rg_config);

        ll_tab_1.setOnClickListener(this);
        ll_tab_2.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_search_by_station.setOnClickListener(this);
        tv_search_by_wharf.setOnClickListener(this);
        tv_config_all.setOnClickListener(this);

        // Switching between confirmed and unconfirmed only clears the list; nothing is reloaded
        // until a search, refresh or load-next.
        rg_config.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_config) {
                    isConfig = true;
                    tv_config_all.setVisibility(View.GONE);
                    jybFinishDutyListAdapter.cleanData();
                } else {
                    isConfig = false;
                    // Confirm-all is offered only for unconfirmed tasks on the loading tab.
                    tv_config_all.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
                    jybFinishDutyListAdapter.cleanData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        long currentTime = System.currentTimeMillis();
        // Default range is the last ten days: 3600 * 1000 * 24 * 10 = 864,000,000 ms, which still
        // fits in an int before it is subtracted from the long timestamp, and the result is passed
        // on as a string of milliseconds.
        tv_start_time.setText(BaseUtils.getDateToString(currentTime - 3600 * 1000 * 24 * 10 + "", "yyyy-MM-dd HH:mm"));
        tv_end_time.setText(BaseUtils.getDateToString(currentTime + "", "yyyy-MM-dd HH:mm"));
        initStartDatePicker();
        initEndDatePicker();
        // The first load uses type 1, page 1 and the unconfirmed filter.
        getJSData();
    }

    private void initStartDatePicker() {
        // Picker limits run from 2020-01-01 00:00 to 2030-01-01 00:00; the chosen time goes
        // straight into the label, which is the value getJSData later reads.
        start_time = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_start_time.setText(time);
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00");
        start_time.showSpecificTime(true);
        start_time.setIsLoop(true);
    }

    private void initEndDatePicker() {
        // Same setup as the start picker, but the result is written to the end label.
        end_time = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_end_time.setText(time);
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00");
        end_time.showSpecificTime(true);
        end_time.setIsLoop(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_1:
                tab = 0;
                tv_tab_1.setTextColor(context.getResources().getColor(R.color.theme));
                tv_tab_2.setTextColor(context.getResources().getColor(R.color.cp_color_gray_dark));
                iv_tab_1.setBackgroundColor(context.getResources().getColor(R.color.theme));
                iv_tab_2.setBackgroundColor(context.getResources().getColor(R.color.white));
                // Station and wharf filters work only on the loading tab; the themed backgrounds
                // are set only from API 21, where Context.getDrawable exists.
                tv_search_by_station.setEnabled(true);
                if (Build.VERSION.SDK_INT >= 21) {
                    tv_search_by_station.setBackground(context.getDrawable(R.drawable.theme_corners));
                    tv_search_by_wharf.setBackground(context.getDrawable(R.drawable.theme_corners));
                }
                tv_search_by_wharf.setEnabled(true);
                // Returning to the loading tab neither clears nor reloads the list.
                tv_config_all.setVisibility(isConfig ? View.GONE : View.VISIBLE);
                break;
            case R.id.ll_tab_2:
                tab = 1;
                tv_tab_2.setTextColor(context.getResources().getColor(R.color.theme));
                tv_tab_1.setTextColor(context.getResources().getColor(R.color.cp_color_gray_dark));
                iv_tab_2.setBackgroundColor(context.getResources().getColor(R.color.theme));
                iv_tab_1.setBackgroundColor(context.getResources().getColor(R.color.white));
                tv_search_by_station.setEnabled(false);
                if (Build.VERSION.SDK_INT >= 21) {
                    tv_search_by_station.setBackground(context.getDrawable(R.drawable.gray_cricle));
                    tv_search_by_wharf.setBackground(context.getDrawable(R.drawable.gray_cricle));
                }
                tv_search_by_wharf.setEnabled(false);
                tv_config_all.setVisibility(View.GONE);
                // The list is cleared but not reloaded; the next search, refresh or load-next
                // fills it.
                jybFinishDutyListAdapter.cleanData();
                break;
            case R.id.tv_config_all:
                // Confirm-all needs at least one loaded row, since the chain starts from row 0.
                if (jybFinishDutyListAdapter.getItemCount() == 0) {
                    showToast("暂时无任务！");
                    return;
                }
                RemindDialog remindDialog = new RemindDialog(context) {

                    @Override
                    public void rightClick() {
                        // Starts the chain at row 0: progress is reset, the dialog shows item 1 of
                        // getItemCount(), and each success in config then requests the next row.
                        progress = 0;
                        showConfigDialog();
                        JybFinishDutyBean jybFinishDutyBean = jybFinishDutyListAdapter.getData(0);
                        config(true, jybFinishDutyBean.getXh(), jybFinishDutyBean.getJfid(), jybFinishDutyBean.getTdh(), jybFinishDutyBean.getCheh());
                    }
                };
                remindDialog.setDes("确认要确认所有任务？");
                remindDialog.show();
                break;
            case R.id.tv_end_time:
                // Opens the picker at the current label value, or at a computed default when the
                // label is empty.
                if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    end_time.show(TimeUtils.getAdd1HourTime());
                } else {
                    end_time.show(tv_end_time.getText().toString());
                }
                break;
            case R.id.tv_search:
                // Each search restarts at page 1 with its own filter type; both tabs end in the
                // same query, since getHistoryData delegates to getJSData.
                type = 1;
                page = 1;
                if (tab == 0) {
                    getJSData();
                } else {
                    getHistoryData();
                }
                break;
            case R.id.tv_search_by_station:
                type = 2;
                page = 1;
                if (tab == 0) {
                    getJSData();
                } else {
                    getHistoryData();
                }
                break;
            case R.id.tv_search_by_wharf:
                type = 3;
                page = 1;
                if (tab == 0) {
                    getJSData();
                } else {
                    getHistoryData();
                }
                break;
            case R.id.tv_start_time:
                // When the start label is empty, the picker opens at the current minute, formatted
                // with the same yyyy-MM-dd HH:mm pattern the picker uses.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
                    start_time.show(now);
                } else {
                    start_time.show(tv_start_time.getText().toString());
                }
                break;
        }
    }

    /**
     * Checks that both time labels are filled, then sends one paged GET for the current filters
     * and hands the parsed rows to the adapter.
     */
    private void getJSData() {
        if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
            showToast("选择开始时间");
            return;
        } else if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
            showToast("选择结束时间");
            return;
        }
        // Only a first-page load clears the adapter before the request.
        if (page == 1) {
            jybFinishDutyListAdapter.cleanData();
        }
        sr_layout.setRefreshing(true);
        rc_layout.setLoadingState(true);
        if (isConfig) {
            sfqr = 1;
        } else {
            sfqr = 0;
        }
        // Parameters: jssj is the end time, kssj the start time, sfqr the confirmed flag, type the
        // filter and pageNum the page, with a fixed page size of 20; the times are URL-encoded
        // because they contain a space and a colon.
        String url = "https://api.harbor.example/jsypt/app/ivsapp/task/getHistoryTaskList.do?jssj=" + URLEncoder.encode(tv_end_time.getText().toString())
                + "&sfqr=" + sfqr + "&pageSize=20&type=" + type + "&kssj=" + URLEncoder.encode(tv_start_time.getText().toString())
                + "&pageNum=" + page;
        JybGsonRequest jybGsonRequest = new JybGsonRequest(context, Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both loading indicators are cleared before parsing, so they stop even when the
                // server reports failure.
                sr_layout.setRefreshing(false);
                rc_layout.setLoadingState(false);
                if (response.optBoolean("success")) {
                    // An empty or missing wqr/yqr count is shown as 0; optString returns an empty
                    // string for an absent key.
                    if (TextUtils.isEmpty(response.optJSONObject("data").optJSONObject("qursl").optString("wqr"))) {
                        tv_unconfig_count.setText("0");
                    } else {
                        tv_unconfig_count.setText(response.optJSONObject("data").optJSONObject("qursl").optString("wqr"));
                    }
                    if (TextUtils.isEmpty(response.optJSONObject("data").optJSONObject("qursl").optString("yqr"))) {
                        tv_config_count.setText("0");
                    } else {
                        tv_config_count.setText(response.optJSONObject("data").optJSONObject("qursl").optString("yqr"));
                    }
                    // An empty info array ends here with a toast and leaves the adapter as it is.
                    if (response.optJSONObject("data").optJSONArray("info").length() == 0) {
                        showToast("暂无数据！");
                        return;
                    }
                    String jsonData = response.optJSONObject("data").optJSONArray("info").toString();
                    Gson gson = new Gson();
                    // Gson needs the TypeToken to build an ArrayList of JybFinishDutyBean, because
                    // the generic element type is erased at runtime.
                    ArrayList<JybFinishDutyBean> list = gson.fromJson(jsonData, new TypeToken<ArrayList<JybFinishDutyBean>>() {
                    }.getType());
                    jybFinishDutyListAdapter.setData(isConfig, list);
                } else {
                    showToast(response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sr_layout.setRefreshing(false);
                rc_layout.setLoadingState(false);
                // A failed next-page load steps page back so the following load-next asks for it
                // again; for example, page 3 fails, page becomes 2, and the next load-next sends 3
                // once more.
                if (page > 1) {
                    page--;
                }
            }
        }, null, false);
        queue.add(jybGsonRequest);
    }

    private void getHistoryData() {
        getJSData();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1; the explicit clear on the loading tab repeats the clear
        // getJSData already makes for page 1.
        page = 1;
        if (tab == 0) {
            jybFinishDutyListAdapter.cleanData();
            getJSData();
        } else {
            getJSData();
        }
    }

    @Override
    public void onLoadNext() {
        // The page is advanced before the request and rolled back by getJSData's error listener if
        // the request fails.
        page++;
        if (tab == 0) {
            getJSData();
        } else {
            getJSData();
        }
    }

    @Override
    public void onItemConfigClick(String xh, String jfid, String tdh, String cheh) {
        RemindDialog remindDialog = new RemindDialog(context) {

            @Override
            public void rightClick() {
                config(false, xh, jfid, tdh, cheh);
            }
        };
        remindDialog.setDes("确定要确认该任务？");
        remindDialog.show();
    }

    @Override
    public void onItemEditClick(String xh) {
        RemindDialog remindDialog = new RemindDialog(context) {

            @Override
            public void rightClick() {

            }
        };
        remindDialog.setDes("确定要修改该任务？");
        remindDialog.show();
    }

    /**
     * Sends one confirmation GET for a row; with isAll set, each success advances progress and
     * requests the next row until progress reaches the adapter's item count.
     */
    private void config(boolean isAll, String xh, String jfid, String tdh, String cheh) {
        HashMap<String, String> params = new HashMap<>();
        String url = "";
        try {
            // Only cheh is URL-encoded as UTF-8, with a fallback to the one-argument encode and
            // the platform default charset if UTF-8 is unsupported; xzdm is sent as the literal
            // text null.
            url = "https://api.harbor.example/jsypt/app/ivsapp/task/appReconciliations.do?xh=" + xh + "&xzdm=null&jfid=" + jfid + "&cheh=" + URLEncoder.encode(cheh, "UTF-8") + "&tdh=" + tdh;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = "https://api.harbor.example/jsypt/app/ivsapp/task/appReconciliations.do?xh=" + xh + "&xzdm=null&jfid=" + jfid + "&cheh=" + URLEncoder.encode(cheh) + "&tdh=" + tdh;
        }
        JybGsonRequest jybGsonRequest = new JybGsonRequest(context, Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("success")) {
                    // Trace for three rows: rows 0, 1 and 2 are confirmed in turn as progress goes
                    // to 1, 2 and 3; at 3 the count is reached, so the dialog closes and the list
                    // is refreshed.
                    if (isAll) {
                        progress++;
                        if (progress < jybFinishDutyListAdapter.getItemCount()) {
                            // Message 0 updates the dialog text and bar to the new progress before
                            // the next row's request is queued.
                            handler.sendEmptyMessage(0);
                            JybFinishDutyBean jybFinishDutyBean = jybFinishDutyListAdapter.getData(progress);
                            config(true, jybFinishDutyBean.getXh(), jybFinishDutyBean.getJfid(), jybFinishDutyBean.getTdh(), jybFinishDutyBean.getCheh());
                        } else {
                            handler.sendEmptyMessage(1);
                            showToast("确认成功！");
                            onRefresh();
                        }
                    } else {
                        showToast("确认成功！");
                        onRefresh();
                    }
                } else if (isAll) {
                    handler.sendEmptyMessage(1);
                    showToast(response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error in confirm-all mode likewise ends the chain and closes the
                // dialog.
                if (isAll) {
                    handler.sendEmptyMessage(1);
                    showToast("确认失败！");
                }
            }
        }, params, !isAll);
        queue.add(jybGsonRequest);
    }

    /**
     * Builds the dialog once, with outside touches unable to cancel it; every call shows a
     * one-based counter, so with progress 1 and 5 rows the text names item 2 and the bar stands at
     * 2 of 5.
     */
    private void showConfigDialog() {
        if (dialog == null) {
            View contentView = View.inflate(context, R.layout.dialog_up_img, null);
            dialog = new BaseDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
            dialog.setContentView(contentView);
            progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
            tv_remind = contentView.findViewById(R.id.tv_remind);
        }
        tv_remind.setText("正在确认第" + (progress + 1) + "个，请勿退出！！！");
        progressBar.setMax(jybFinishDutyListAdapter.getItemCount());
        dialog.show();
        progressBar.setProgress((progress + 1));
    }
}
