/*
 * Shows a paged list of application records whose status filter depends on the tab argument, and
 * lets the user narrow it to a date range or delete a record. Setup reads the arguments. It then
 * either fixes the range to one month through setTime, or builds the range picker and loads page
 * 1. onRefresh, onLoadNext and the error handler share the page counter and the isEnd flag, and
 * getData turns them into a POST request. The picker callback, the clear icon and a confirmed
 * delete each finish by calling onRefresh, so the adapter is cleared before page 1 is fetched
 * again.
 */
package com.peltatra.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.ApplyListAdapter;
import com.peltatra.bean.ApplyRecordBean;
import com.peltatra.bean.BaseBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;
import com.velrerio.view.timepicker.CustomDateToPicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyMoneyApplyFragment extends BaseFragment implements ApplyListAdapter.OnItemDeleteListener, SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, View.OnClickListener {

    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerView recyclerView;
    private ApplyListAdapter dutyListAdapter;
    /**
     * One-based page number sent with each request. onRefresh resets it to 1, onLoadNext raises
     * it, and a failed request lowers it again when it is above 1.
     */
    private int page = 1;
    private CustomDateToPicker datePicker;
    /**
     * Range bounds sent as start_time and end_time. Both are empty strings until a range is
     * chosen, and the clear icon sets them back to empty.
     */
    private String start_time = "";
    private String end_time = "";
    private TextView tv_time;
    private TextView tv_filter;
    /**
     * Set once a later page comes back empty. It stops onLoadNext from asking for more pages until
     * onRefresh clears it.
     */
    private boolean isEnd;
    private LinearLayout ll_time_layout;
    private LinearLayout ll_filter;
    private LinearLayout ll_no_data;
    private ImageView iv_delete;
    private TextView tv_all_money;
    /**
     * Read from the arguments. Tab 0 sends status "20" and hides the filter row, and any other tab
     * sends "30". Only tab 1 shows the total amount.
     */
    private int tab;

    /**
     * Packs tab and date into the arguments that onActivityCreated reads. A null or empty date
     * leads to the date-picker path instead of a fixed month.
     */
    public MyMoneyApplyFragment newInstance(int tab, String time) {
        MyMoneyApplyFragment fragment = new MyMoneyApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        bundle.putString("date", time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_money_apply, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_all_money = view.findViewById(R.id.tv_all_money);
        iv_delete = view.findViewById(R.id.iv_delete);
        ll_time_layout = view.findViewById(R.id.ll_time_layout);
        ll_filter = view.findViewById(R.id.ll_filter);
        ll_filter.setVisibility(View.VISIBLE);
        tv_time = view.findViewById(R.id.tv_time);
        tv_filter = view.findViewById(R.id.tv_filter);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        recyclerView = view.findViewById(R.id.rv_list);
        swipeRefreshLayout = view.findViewById(R.id.sr_layout);
        tv_time.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be built through
        // newInstance or given equivalent arguments.
        tab = getArguments().getInt("tab");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        dutyListAdapter = new ApplyListAdapter(context, this);
        recyclerView.setAdapter(dutyListAdapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // With a date argument, only setTime runs and datePicker stays null. setTime hides tv_time
        // and tv_filter, and those are the only views whose click opens the picker.
        if (!TextUtils.isEmpty(getArguments().getString("date"))) {
            setTime(getArguments().getString("date"));
        } else {
            initStartDatePicker();
            getData();
        }
        // This runs after setTime, which made ll_filter visible, so tab 0 still ends with the
        // filter row hidden.
        if (tab == 0) {
            ll_filter.setVisibility(View.GONE);
        }
    }

    private void initStartDatePicker() {
        datePicker = new CustomDateToPicker(getContext(), new CustomDateToPicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker result holds the start and end day joined by "&". Index 0 is the
                // start and index 1 is the end. When both are equal, the label shows one day, but
                // the range still covers that whole day from 00:00:00 to 23:59:59.
                String[] c = time.split("&");
                if (c[0].equals(c[1])) {
                    tv_time.setText(c[0]);
                    start_time = c[0] + " 00:00:00";
                    end_time = c[1] + " 23:59:59";
                } else {
                    tv_time.setText(c[0] + "至" + c[1]);
                    start_time = c[0] + " 00:00:00";
                    end_time = c[1] + " 23:59:59";
                }
                ll_time_layout.setVisibility(View.VISIBLE);
                // Picking a range drops the loaded pages and reloads from page 1 with the new
                // bounds.
                onRefresh();
            }
        }, "2020-01-01 00:00", "2030-12-31 00:00");
        datePicker.setIsLoop(true);
    }

    private void getData() {
        // Both loading indicators stay on until one of the two listeners below turns them off.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        Map<String, String> map = new HashMap();
        map.put("page", String.valueOf(page));
        map.put("status", tab == 0 ? "20" : "30");
        map.put("start_time", start_time);
        map.put("end_time", end_time);
        ll_no_data.setVisibility(View.GONE);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.APPLY_MONEY_RECORD,
                ApplyRecordBean.class, map, new Response.Listener<ApplyRecordBean>() {
            @Override
            public void onResponse(ApplyRecordBean response) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // A null response or null data leaves the list and the indicators as they are.
                // Only the spinners were already stopped.
                if (response != null && response.getData() != null) {
                    // An empty page 1 shows the no-data view. An empty later page only marks the
                    // end of the list.
                    if (response.getData().getList().getList().size() == 0) {
                        if (page == 1) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            isEnd = true;
                            ll_no_data.setVisibility(View.GONE);
                        }
                    }
                    if (tab == 1) {
                        tv_all_money.setText("合计：" + response.getData().getTotal() + "元");
                    } else {
                        tv_all_money.setVisibility(View.GONE);
                    }

                    // Only the newly fetched page is passed to the adapter. onRefresh empties the
                    // adapter before page 1, so pages build up between refreshes.
                    dutyListAdapter.setData(response.getData().getList().getList());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // Stepping the page back means the next onLoadNext asks for the failed page again
                // instead of skipping it.
                if (page > 1) {
                    page--;
                }
            }
        }, context, false));
    }

    /**
     * Takes the year and month and builds a range from day 1 at 00:00:00 to the last day at
     * 23:59:59. For example, getMonthOfDay(2023, 2) returns 28, so the end becomes "-28 23:59:59".
     */
    public void setTime(String time) {
        try {
            start_time = time + "-01 00:00:00";
            // start_time is assigned before parsing. If the year or month is not numeric,
            // start_time is already updated but end_time keeps its old value, and onRefresh below
            // still runs. The adapter must already exist, so this works only after
            // onActivityCreated.
            int day = getMonthOfDay(Integer.parseInt(time.split("-")[0]), Integer.parseInt(time.split("-")[1]));
            end_time = time + "-" + day + " 23:59:59";
            ll_time_layout.setVisibility(View.VISIBLE);
            ll_filter.setVisibility(View.VISIBLE);
            tv_filter.setVisibility(View.GONE);
            tv_time.setText(time + "-01至" + time + "-" + day);
            iv_delete.setVisibility(View.GONE);
            // In fixed-month mode, the range cannot be changed or cleared from this screen.
            tv_time.setClickable(false);
            tv_time.setVisibility(View.GONE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Reset order matters: isEnd and page go back to their start values and the list is
        // emptied before getData builds the request for page 1.
        isEnd = false;
        page = 1;
        dutyListAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // page is raised only when more data may exist, so an ended list does not repeat requests.
        if (!isEnd) {
            page++;
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter:
            case R.id.tv_time:
                // The picker opens preset to the current moment, formatted as year-month-day
                // hour:minute.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                datePicker.show(now);
                break;
            case R.id.iv_delete:
                // Empty bounds remove the range from the query. The list reloads unfiltered and
                // the range row is hidden.
                start_time = "";
                end_time = "";
                onRefresh();
                ll_time_layout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemDelete(String id) {
        showRemindDialog(id);
    }

    /**
     * The delete request is sent only from the dialog's right-button callback, so dismissing the
     * dialog leaves the record untouched.
     */
    private void showRemindDialog(String id) {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                MyMoneyApplyFragment.this.delete(id);
            }
        };
        remindDialog.setDes("确定删除申请记录？");
        remindDialog.show();
    }

    private void delete(String id) {
        Map<String, String> map = new HashMap();
        map.put("id", id);
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST, Interfaces.APPLY_RECORD_DELETE,
                BaseBean.class, map, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Status 200 shows a toast and reloads from page 1. Any other status shows the
                // server message. A null response and network errors change nothing on screen.
                if (response != null) {
                    if (response.getStatus() == 200) {
                        showToast("删除成功！");
                        onRefresh();
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true));
    }

    /**
     * Returns the number of days in month m of year y. Any m outside 1 to 12 returns 0.
     */
    public static int getMonthOfDay(int y, int m) {
        int day = 0;
        // Gregorian leap-year rule: y=400 is leap, so February gives 29. y=100 is not, so February
        // gives 28. y=4 is leap.
        boolean leayyear = (y % 4 == 0 && y % 100 != 0) || (y % 400 == 0);
        switch (m) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;
            case 2:
                day = leayyear ? 29 : 28;
                break;
            default:
                break;
        }
        return day;
    }
}
