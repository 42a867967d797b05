/*
 * Shows a paged list of car-care applications for one tab, filtered by status and an optional date
 * range, with pull-to-refresh and load-more. onRefresh resets paging and clears the adapter, and
 * onLoadNext advances the page; both lead into getData. getData tags each request with a sequence
 * number so that only the latest response or error updates the list. Picking or clearing a date
 * range changes the filter fields and refreshes, and a confirmed delete posts the id and reloads
 * from page one on success.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.activity.CarRepairDetailActivity;
import com.peltatra.adapter.CarCareListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.CarCareListBean;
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

/**
 * 保养申请列表
 */
public class CarCareListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, CarCareListAdapter.OnConfirmClickListener {

    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerView recyclerView;
    private LinearLayout ll_filter_layout, ll_no_data, ll_time_layout;
    private TextView tv_time, tv_time_filter;
    private ImageView iv_delete;

    private CarCareListAdapter carCareListAdapter;
    /**
     * Set once an empty or unsuccessful page arrives; it stops onLoadNext until the next refresh.
     */
    private boolean isEnd;
    private CustomDateToPicker datePicker;

    /**
     * Page to request, starting at 1. onLoadNext raises it and a failed request puts it back.
     */
    private int page = 1;
    /**
     * Counter of issued list requests; a callback whose captured number differs from it belongs to
     * an outdated request.
     */
    private int requestSeq;

    private int tab = 1;
    /**
     * Date filter bounds sent with every list request; empty strings mean no date filter.
     */
    private String start_time = "", end_time = "";


    /**
     * Builds a new fragment carrying the tab in its arguments, which onViewCreated reads back.
     */
    public CarCareListFragment instance(int tab) {
        CarCareListFragment fragment = new CarCareListFragment();
        Bundle arg = new Bundle();
        arg.putInt("tab", tab);
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oli_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tab selects the status filter in getData and is also passed to the adapter.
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
        carCareListAdapter = new CarCareListAdapter(context, tab, this);
        recyclerView.setAdapter(carCareListAdapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        ll_filter_layout.setVisibility(View.VISIBLE);
        initDatePicker();

        tv_time_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The range picker opens at the current time, formatted as yyyy-MM-dd HH:mm.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                datePicker.show(now);
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the filter empties both bounds before refreshing, so the next request
                // is unfiltered.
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
            public void handle(String time) { // 回调接口
                // The picker returns the two dates joined by &, so "D1&D2" splits into D1 and D2.
                // Each becomes a whole-day bound from 00:00:00 to 23:59:59. A one-day range shows
                // a single date, and a longer range shows both dates joined by 至.
                String times[] = time.split("&");

                if (times[0].equals(times[1])) {
                    tv_time.setText(times[0]);
                    start_time = times[0] + " 00:00:00";
                    end_time = times[1] + " 23:59:59";
                } else {
                    start_time = times[0] + " 00:00:00";
                    end_time = times[1] + " 23:59:59";
                    tv_time.setText(times[0] + "至" + times[1]);
                }

                ll_time_layout.setVisibility(View.VISIBLE);

                onRefresh();
            }
        }, "2020-01-01 00:00", "2030-12-31 00:00");
        datePicker.setIsLoop(true);
    }

    @Override
    public void onRefresh() {
        // Resets paging and clears the list before fetching page 1, so rows from an old filter are
        // not mixed with the new results.
        isEnd = false;
        page = 1;

        carCareListAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // Does nothing once the last page has been seen.
        if (isEnd) {
            return;
        } else {
            page++;
            getData();
        }
    }

    /**
     * 获取列表数据
     */
    private void getData() {

        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);

        HashMap<String, String> params = new HashMap<>();
        // Tab 1 asks for status 1; any other tab asks for statuses 10, 20 and 30 in one
        // comma-separated value.
        params.put("status", tab == 1 ? "1" : "10,20,30");
        params.put("page", "" + page);
        params.put("start_time", start_time);
        params.put("end_time", end_time);

        ll_no_data.setVisibility(View.GONE);
        // Suppose a refresh sends seq 3 and a new filter sends seq 4 before the first reply
        // returns. When seq 3's reply arrives, 3 no longer equals requestSeq, so it is dropped.
        final int seq = ++requestSeq;

        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.CAR_CARE_LIST, CarCareListBean.class, params,
                new Response.Listener<CarCareListBean>() {
                    @Override
                    public void onResponse(CarCareListBean response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setLoadingState(false);
                        if (response != null && response.getData() != null) {
                            // An empty first page shows the no-data view, and an empty later page
                            // marks the end. A non-200 status or an empty list also sets isEnd;
                            // only a 200 with items appends to the adapter.
                            if (response.getData().getList().size() == 0) {
                                if (page == 1) {
                                    ll_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    isEnd = true;
                                    ll_no_data.setVisibility(View.GONE);
                                }
                            }
                            if (response.getStatus() == 200 & response.getData().getList().size() > 0) {
                                carCareListAdapter.setData(response.getData().getList());
                            } else {
                                isEnd = true;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (seq != requestSeq) {
                    return;
                }
                // A failed load-more rolls the page back. For example, if page 3 fails, page
                // returns to 2 and the next onLoadNext asks for 3 again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
            }
        }, context, false));
    }

    /**
     * Opens the repair detail screen with the item and with isConfirm set to true.
     */
    @Override
    public void onConfirmClick(RepairListBean.List item) {
        context.startActivity(new Intent(context, CarRepairDetailActivity.class).
                putExtra("item", item).
                putExtra("isConfirm", true));
    }

    @Override
    public void deleteClick(String id) {
        showDeleteDialog(id);
    }

    /**
     * Confirming in the dialog calls delete with the captured id.
     */
    private void showDeleteDialog(final String pid) {
        RemindDialog dialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                delete(pid);
            }
        };
        dialog.setDes("确定删除申请？点击确定后申请将被删除！");
        dialog.show();
    }

    /**
     * Posts the id to the delete endpoint. Success reloads from page 1, another status shows the
     * server message, and network errors are ignored.
     */
    public void delete(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", pid);

        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.CAR_CARE_DELETE, BaseBean.class, params,
                new Response.Listener<BaseBean>() {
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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true));
    }

    /**
     * Reminder dialog for server messages; its right button only dismisses it.
     */
    private void showRemindDialog(String msg) {
        RemindDialog dialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                dismiss();
            }
        };
        dialog.setDes(msg);
        dialog.show();
    }
}
