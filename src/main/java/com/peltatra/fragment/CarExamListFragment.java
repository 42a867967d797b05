/*
 * Shows a paged, pull-to-refresh list of car exam records for one status tab, with an optional
 * date-range filter and a delete action per row. Refresh, filter changes and deletions all go
 * through onRefresh, which resets paging, clears the adapter and calls getData. Scrolling to the
 * end calls onLoadNext, which asks for the next page until isEnd is set. The paging fields page
 * and isEnd and the filter fields start_time and end_time are shared by every request. getData
 * rebuilds its request parameters from them each time.
 */
package com.peltatra.fragment;

import android.annotation.SuppressLint;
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
import com.peltatra.activity.CarExamDetailActivity;
import com.peltatra.adapter.CarExamListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.CarExamListBean;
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

public class CarExamListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, CarExamListAdapter.OnConfirmClickListener {

    /**
     * Read from the arguments in onViewCreated; it picks the status sent to the server and is also
     * passed to the adapter.
     */
    private int tab = 1;
    /**
     * Page to request, starting at 1; it is reset by onRefresh, raised by onLoadNext and stepped
     * back on a failed later page.
     */
    private int page = 1;
    /**
     * Set once a response brings no further rows, so onLoadNext stops asking; only onRefresh
     * clears it.
     */
    private boolean isEnd;
    private LinearLayout ll_no_data, ll_filter_layout, ll_time_layout;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerView recyclerView;
    private CarExamListAdapter carExamListAdapter;
    private TextView tv_time, tv_time_filter;
    private ImageView iv_delete;
    private CustomDateToPicker datePicker;
    /**
     * Empty strings mean no date filter; they are still sent as parameters in every list request.
     */
    private String start_time = "", end_time = "";

    /**
     * Builds a fresh fragment carrying the tab in its arguments and does not touch the instance it
     * is called on. onViewCreated reads the arguments without a null check, so the fragment must
     * be built this way.
     */
    public CarExamListFragment instance(int tab) {
        CarExamListFragment fragment = new CarExamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oli_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab must be known before the adapter is built, because the adapter receives it.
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
        carExamListAdapter = new CarExamListAdapter(context, tab, this);
        recyclerView.setAdapter(carExamListAdapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        ll_filter_layout.setVisibility(View.VISIBLE);
        initDatePicker();
        // Opens the picker at the current time, formatted as the picker's "yyyy-MM-dd HH:mm"
        // string.
        tv_time_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @SuppressLint("SimpleDateFormat") String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                datePicker.show(now);
            }
        });
        // Dropping the filter empties both bounds before reloading, so the reload is unfiltered,
        // and then hides the row that shows the chosen range.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_time = "";
                end_time = "";
                onRefresh();
                ll_time_layout.setVisibility(View.GONE);
            }
        });
    }

    private void initDatePicker() {
        // The picker hands back "start&end". Splitting on "&" gives the two day strings, and each
        // is widened to a whole day. For "A&B", start_time becomes "A 00:00:00" and end_time
        // becomes "B 23:59:59". When A equals B, the label shows only A.
        datePicker = new CustomDateToPicker(context, new CustomDateToPicker.ResultHandler() {
            @Override
            public void handle(String time) {
                String[] strings = time.split("&");
                if (strings[0].equals(strings[1])) {
                    tv_time.setText(strings[0]);
                    start_time = strings[0] + " 00:00:00";
                    end_time = strings[1] + " 23:59:59";
                } else {
                    start_time = strings[0] + " 00:00:00";
                    end_time = strings[1] + " 23:59:59";
                    tv_time.setText(strings[0] + "至" + strings[1]);
                }
                ll_time_layout.setVisibility(View.VISIBLE);
                // A new range restarts from page 1 so rows from the old filter are not mixed in.
                onRefresh();
            }
        }, "2020-01-01 00:00", "2030-12-31 00:00");
        datePicker.setIsLoop(true);
    }

    @Override
    public void onRefresh() {
        // Paging state is reset and old rows are cleared before the request, so the first page
        // replaces the list rather than being added to it.
        isEnd = false;
        page = 1;
        carExamListAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // Without this guard, each scroll past the end would keep raising page and send empty
        // requests.
        if (isEnd) return;
        page++;
        getData();
    }

    private void getData() {
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        HashMap<String, String> map = new HashMap<>();
        // Tab 1 maps to status "1" and tab 2 to "2"; any other tab asks for "4,5".
        map.put("status", tab == 1 ? "1" : tab == 2 ? "2" : "4,5");
        map.put("page", page + "");
        map.put("start_time", start_time);
        map.put("end_time", end_time);
        ll_no_data.setVisibility(View.GONE);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.CAR_EXAM_LIST, CarExamListBean.class, map, new Response.Listener<CarExamListBean>() {
            @Override
            public void onResponse(CarExamListBean response) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // A null response or null data only stops the spinners and leaves isEnd and the
                // no-data view as they are.
                if (response != null) {
                    if (response.getData() != null) {
                        // An empty list on page 1 shows the no-data view. On a later page it marks
                        // the end and keeps the rows already loaded.
                        if (response.getData().getList().size() == 0)
                            if (page == 1) ll_no_data.setVisibility(View.VISIBLE);
                            else {
                                isEnd = true;
                                ll_no_data.setVisibility(View.GONE);
                            }
                        // Rows reach the adapter only when the status is 200 and the list has
                        // entries. Every other case sets isEnd, including an empty first page and
                        // a non-200 reply that carries rows.
                        if (response.getStatus() == 200 & response.getData().getList().size() > 0)
                            carExamListAdapter.setData(response.getData().getList());
                        else isEnd = true;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the rows already shown and isEnd are kept, and a later page is
                // stepped back so the next scroll asks for it again.
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (page > 1) page--;
            }
        }, context, false));
    }

    @Override
    public void onConfirmClick(RepairListBean.List item) {
        // The row item travels to the detail screen as an Intent extra, so its type must be
        // Serializable or Parcelable.
        Intent intent = new Intent(context, CarExamDetailActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    @Override
    public void deleteClick(String id) {
        // Deleting always asks for confirmation first; only the dialog's right button calls
        // delete.
        showDeleteDialog(id);
    }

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

    public void delete(String pid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", pid);
        // A status of 200 reloads the list from page 1 so the removed row disappears. Any other
        // status shows the server message. A null response or a network error changes nothing.
        queue.add(new GsonRequest<>(Request.Method.POST,
                Interfaces.CAR_EXAM_DEL,
                BaseBean.class, map, new Response.Listener<BaseBean>() {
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

    private void showRemindDialog(String des) {
        // This dialog only reports a message: its right button just closes it and triggers no
        // request.
        RemindDialog dialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                dismiss();
            }
        };
        dialog.setDes(des);
        dialog.show();
    }
}
