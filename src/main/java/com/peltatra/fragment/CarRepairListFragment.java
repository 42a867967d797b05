/*
 * Shows a paged, pull-to-refresh list of repair requests for one tab, optionally narrowed to a
 * date range, and lets the user open or delete an entry. onRefresh and onLoadNext both go through
 * getData, which POSTs the tab's status code, the page number and the date bounds to REPAIR_LIST
 * and feeds non-empty pages to the adapter. The fields page, isEnd, start_time and end_time are
 * shared by the refresh, paging, date-picker and delete paths. The adapter's callbacks either open
 * the detail screen in confirm mode or ask for confirmation and then POST a delete, which reloads
 * the list from page 1 when the server returns status 200.
 */
package com.peltatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.activity.CarRepairDetailActivity;
import com.peltatra.adapter.CarRepairListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.RepairListBean;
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

public class CarRepairListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, CarRepairListAdapter.OnConfirmClickListener {
    private LinearLayout ll_time_layout;
    private LinearLayout ll_filter_layout;
    private TextView tv_time;
    private TextView tv_time_filter;
    private ImageView iv_delete;
    private LinearLayout ll_no_data;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerView recyclerView;
    private CarRepairListAdapter carRepairListAdapter;
    /**
     * One-based page number: onLoadNext raises it, onRefresh resets it to 1, and a failed request
     * lowers it again.
     */
    private int page = 1;
    private int tab = 1;
    /**
     * Set when a page comes back empty or without status 200; it blocks onLoadNext until onRefresh
     * clears it.
     */
    private boolean isEnd;
    /**
     * Empty strings mean no date filter, and they are sent to the server as they are.
     */
    private String start_time = "", end_time = "";
    private CustomDateToPicker datePicker;

    /**
     * Builds a new fragment that carries type under the "tab" key, which onViewCreated reads back;
     * the instance this is called on is left unchanged.
     */
    public CarRepairListFragment instance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab", type);
        CarRepairListFragment fagment = new CarRepairListFragment();
        fagment.setArguments(bundle);
        return fagment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oli_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the arguments set by instance(); tab has to be read before the adapter below is
        // built with it.
        tab = getArguments().getInt("tab");
        iv_delete = view.findViewById(R.id.iv_delete);
        tv_time = view.findViewById(R.id.tv_time);
        tv_time_filter = view.findViewById(R.id.tv_time_filter);
        ll_filter_layout = view.findViewById(R.id.ll_filter_layout);
        ll_time_layout = view.findViewById(R.id.ll_time_layout);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        recyclerView = view.findViewById(R.id.rv_list);
        swipeRefreshLayout = view.findViewById(R.id.sr_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        carRepairListAdapter = new CarRepairListAdapter(context, tab, this);
        recyclerView.setAdapter(carRepairListAdapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        ll_filter_layout.setVisibility(View.VISIBLE);
        initDatePicker();
        tv_time_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current time to the picker as its initial selection, formatted in the
                // picker's own pattern.
                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = s.format(new Date());
                datePicker.show(now);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both bounds removes the filter, and the refresh reloads page 1 without
                // a date range.
                start_time = "";
                end_time = "";
                onRefresh();
                ll_time_layout.setVisibility(View.GONE);
            }
        });
    }

    private void initDatePicker() {
        datePicker = new CustomDateToPicker(context, new CustomDateToPicker.ResultHandler() {
            @Override
            public void handle(String s) {
                // The picker returns the start and end parts joined by "&". Each bound is widened
                // to cover a whole day, from " 00:00:00" to " 23:59:59". Both branches set the
                // same bounds; they differ only in the label, which shows a single day when the
                // parts are equal.
                String[] time = s.split("&");
                if (time[0].equals(time[1])) {
                    tv_time.setText(time[0]);
                    start_time = time[0] + " 00:00:00";
                    end_time = time[1] + " 23:59:59";
                } else {
                    start_time = time[0] + " 00:00:00";
                    end_time = time[1] + " 23:59:59";
                    tv_time.setText(time[0] + "至" + time[1]);
                }

                ll_time_layout.setVisibility(View.VISIBLE);
                onRefresh();
            }
        }, "2020-01-01 00:00", "2030-12-31 00:00");
        // Sets the picker's looping mode; the two strings above are the bounds the picker can
        // select within.
        datePicker.setIsLoop(true);
    }

    @Override
    public void onRefresh() {
        // The state is reset before the adapter is cleared and the fetch starts, so the page 1
        // response fills an empty list and later loads are allowed again.
        isEnd = false;
        page = 1;
        carRepairListAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // Ignores scroll-end loads once the last page has been reached.
        if (isEnd) return;
        page += 1;
        getData();
    }

    private void getData() {
        // Both loading indicators stay on until one of the two listeners below turns them off.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        Map<String, String> params = new HashMap<>();
        // Tab 1 maps to one status code and every other tab to the other.
        params.put("status", tab == 1 ? "20" : "40");
        params.put("page", page + "");
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        // The empty view is hidden before each request; only an empty page 1 shows it again.
        ll_no_data.setVisibility(View.GONE);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.REPAIR_LIST, RepairListBean.class,
                params, new com.android.volley.Response.Listener<RepairListBean>() {
            @Override
            public void onResponse(RepairListBean response) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (response != null && response.getData() != null) {
                    // An empty list on page 1 means there is nothing to show at all; on a later
                    // page it means the earlier page was the last one.
                    if (response.getData().getList().size() == 0) {
                        if (page == 1) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            isEnd = true;
                            ll_no_data.setVisibility(View.GONE);
                        }
                    }
                    // Only a non-empty list that comes with status 200 reaches the adapter. Any
                    // other parsed response marks the end, which stops further paging.
                    if ((response.getData().getList().size() > 0 & response.getStatus() == 200)) {
                        carRepairListAdapter.setData(response.getData().getList());
                    } else {
                        isEnd = true;
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // Undoes the increment made by onLoadNext, so the next scroll retries the same
                // page; page 1 never goes below 1.
                if (page > 1) {
                    page -= 1;
                }
            }
        }, context, false));
    }

    @Override
    public void onConfirmClick(RepairListBean.List dataBean) {
        // Opens the detail screen for the tapped item with isConfirm set to true.
        context.startActivity(new Intent(context, CarRepairDetailActivity.class)
                .putExtra("item", dataBean).putExtra("isConfirm", true));
    }

    @Override
    public void deleteClick(String id) {
        showDeleteDialog(id);
    }

    /**
     * The dialog's right button starts the delete; pid is final so the anonymous dialog subclass
     * can capture it.
     */
    private void showDeleteDialog(final String pid) {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                delete(pid);
            }
        };
        remindDialog.setDes("确定删除申请？点击确定后申请将被删除！");
        remindDialog.show();
    }

    /**
     * A status 200 reply reloads the list from page 1, and any other status shows the server's
     * message. A null response or a network error changes nothing.
     */
    public void delete(String pid) {
        Map<String, String> params = new HashMap<>();
        params.put("id", pid);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.REPAIR_ITEM_DELETE,
                BaseBean.class, params, new com.android.volley.Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        onRefresh();
                    } else {
                        showRemindDialog(response.getMsg());
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {

            }
        }, context, true));
    }

    /**
     * Dialog used only to show a message; its right button just dismisses it.
     */
    private void showRemindDialog(String des) {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                dismiss();
            }
        };
        remindDialog.setDes(des);
        remindDialog.show();
    }


}
