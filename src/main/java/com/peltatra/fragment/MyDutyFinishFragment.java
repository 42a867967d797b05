/*
 * Shows a paged list of finished duties (status "30") from MY_DUTY_LIST, filtered by a completion
 * date range and by a car picked from a searchable dialog. The filters live in start_time,
 * end_time and car_id, and getData reads them on every request. Each change to a filter, whether a
 * pick or a clear, goes through onRefresh. onRefresh resets to page 1 and advances loadGeneration,
 * so replies from earlier requests are dropped. Deleting an item goes from the adapter callback to
 * a confirmation dialog, then DELETE_MY_ITEM, then a refresh. onResume also refreshes when the
 * shared "ChangeList" flag is set.
 */
package com.peltatra.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.peltatra.adapter.BaseListAdapter;
import com.peltatra.adapter.FinishDutyListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.BaseListBean;
import com.peltatra.bean.CarHistoryListBean;
import com.peltatra.bean.HomeDutyBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.OnLoadNextListener;
import com.velrerio.view.timepicker.CustomDateToPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyDutyFinishFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadNextListener, View.OnClickListener, FinishDutyListAdapter.OnDeleteItemListener {

    private FinishDutyListAdapter dutyListAdapter;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerView recyclerView;
    private LinearLayout ll_no_data, ll_time_layout, ll_filter;
    /**
     * 1-based page sent to the server. onLoadNext raises it, onRefresh resets it to 1, and a
     * failed request lowers it again.
     */
    private int page = 1;
    /**
     * Advanced by onRefresh so responses to requests sent before it are ignored.
     */
    private int loadGeneration;
    private CustomDateToPicker datePicker;
    /**
     * tv_time  显示时间
     * iv_delete  清空时间
     * tv_filter  筛选
     */
    private TextView tv_time, tv_filter, tv_filter_car, tv_car;
    private ImageView iv_delete, iv_car_delete;

    /**
     * start_time and end_time are null until a range is picked and are cleared by iv_delete.
     * car_id goes into every request and is set by the car dialog or cleared by iv_car_delete.
     */
    private String start_time, end_time, car_id = "";

    /**
     * Set when a page after the first comes back empty. While it is true, onLoadNext sends
     * nothing; onRefresh clears it.
     */
    private boolean isEnd;
    private BaseListAdapter baseListAdapter;
    private LinearLayout ll_car_layout;

    /**
     * carLists holds the raw car history and cars holds its id/name form for the dialog. Once cars
     * is filled it acts as a cache, and getCarList stops fetching.
     */
    private ArrayList<CarHistoryListBean.Data> carLists = new ArrayList<>();
    private ArrayList<BaseListBean> cars = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_duty, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_car = view.findViewById(R.id.tv_car);
        iv_car_delete = view.findViewById(R.id.iv_car_delete);
        tv_filter_car = view.findViewById(R.id.tv_filter_car);
        ll_car_layout = view.findViewById(R.id.ll_car_layout);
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
        tv_filter_car.setOnClickListener(this);
        iv_car_delete.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        dutyListAdapter = new FinishDutyListAdapter(context, this);
        recyclerView.setAdapter(dutyListAdapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        getData();
        initStartDatePicker();
    }

    /**
     * The picker returns "start&end". One date is shown when both halves match, otherwise
     * "start至end". Either way the bounds cover whole days: picking day D for both ends gives start
     * "D 00:00:00" and end "D 23:59:59". Picking then makes the time chip visible and reloads from
     * page 1.
     */
    private void initStartDatePicker() {
        datePicker = new CustomDateToPicker(getContext(), new CustomDateToPicker.ResultHandler() {
            @Override
            public void handle(String time) {
                Log.e("------>",time);
                String[] array = time.split("&");
                if (array[0].equals(array[1])) {
                    tv_time.setText(array[0]);
                    start_time = array[0] + " 00:00:00";
                    end_time = array[1] + " 23:59:59";
                } else {
                    tv_time.setText(array[0] + "至" + array[1]);
                    start_time = array[0] + " 00:00:00";
                    end_time = array[1] + " 23:59:59";
                }
                ll_time_layout.setVisibility(View.VISIBLE);
                onRefresh();
            }
        }, "2020-01-01 00:00", "2030-12-31 00:00");
        datePicker.setIsLoop(true);
    }

    /**
     * Sends one page request with the current filters and page. The reply is applied only if no
     * onRefresh happened while the request was in flight.
     */
    private void getData() {
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        // Captured now so the callbacks can compare against later values. The generation
        // identifies stale replies, and requestPage tells whether page has moved since this
        // request was sent.
        final int generation = loadGeneration;
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("status", "30");
        params.put("page", String.valueOf(page));
        // The date range is sent only when a start time is set; finish_end_time is assumed to be
        // set along with it.
        if (!TextUtils.isEmpty(start_time)) {
            params.put("finish_start_time", start_time);
            params.put("finish_end_time", end_time);
        }
        params.put("car_id", car_id);
        // Hidden up front so a previous "no data" view does not linger while the new page loads.
        ll_no_data.setVisibility(View.GONE);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.MY_DUTY_LIST,
                HomeDutyBean.class, params, new Response.Listener<HomeDutyBean>() {
            @Override
            public void onResponse(HomeDutyBean response) {
                // A newer refresh has started, so this reply belongs to an old filter or page.
                // Appending it would mix rows into the cleared list.
                if (generation != loadGeneration) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (response != null && response.getData() != null) {
                    // An empty first page means nothing matches, so the empty view appears. An
                    // empty later page means the list has ended.
                    if (response.getData().size() == 0) {
                        if (page == 1) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            isEnd = true;
                            ll_no_data.setVisibility(View.GONE);
                        }
                    }
                    // Rows are added only for status 200 with items. Page 1 clears the adapter
                    // first so its rows replace the list, and later pages append.
                    if (response.getStatus() == 200 & response.getData().size() > 0) {
                        if (page == 1) {
                            dutyListAdapter.cleanData();
                        }
                        dutyListAdapter.setData(response.getData());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (generation != loadGeneration) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // Rolls back only if no other load moved page since this request and never goes
                // below 1. Example: a scroll moves page from 2 to 3, the request fails, and page
                // returns to 2, so the next scroll asks for page 3 again.
                if (requestPage == page && page > 1) {
                    page--;
                }
            }
        }, context, false));
    }

    /**
     * The generation must advance before the list is cleared and refetched. Otherwise a reply
     * still in flight for the old filter or page would pass the check in getData and append stale
     * rows.
     */
    @Override
    public void onRefresh() {
        isEnd = false;
        page = 1;
        loadGeneration++;
        dutyListAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // Page advances only while more data may exist. getData's error handler undoes the step if
        // the request fails.
        if (!isEnd) {
            page++;
            getData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_car_delete:
                // The filter value is cleared before onRefresh so the new request is sent without
                // it. The chip is hidden afterwards.
                car_id = "";
                onRefresh();
                ll_car_layout.setVisibility(View.GONE);
                break;
            case R.id.iv_delete:
                start_time = "";
                end_time = "";
                onRefresh();
                ll_time_layout.setVisibility(View.GONE);
                break;
            case R.id.tv_filter:
            case R.id.tv_time:
                // Opens the picker at the current minute in "yyyy-MM-dd HH:mm" form, the same form
                // as the picker's range limits.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                        Locale.CHINA).format(new Date());
                datePicker.show(now);
                break;
            case R.id.tv_filter_car:
                getCarList();
                break;
        }
    }

    @Override
    public void deleteItem(String id, String child_id) {
        showDeleteDialog(id, child_id);
    }

    /**
     * Nothing is deleted until the dialog's right button is pressed.
     */
    private void showDeleteDialog(String id, String child_id) {
        RemindDialog dialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                delete(id, child_id);
            }
        };
        dialog.setDes("确定删除任务？点击确定后任务将被删除！");
        dialog.show();
    }

    /**
     * Posts id and child_id. On status 200 it shows a toast and reloads from page 1. Any other
     * status shows the server message in a dialog whose right button only closes it. A network
     * error does nothing.
     */
    private void delete(String id, String child_id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("child_id", child_id);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.DELETE_MY_ITEM,
                BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        showToast("删除成功！");
                        onRefresh();
                    } else {
                        RemindDialog dialog = new RemindDialog(context) {
                            @Override
                            public void rightClick() {
                                cancel();
                            }
                        };
                        dialog.setDes(response.getMsg());
                        dialog.show();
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
     * The first call fetches the car history and builds cars; later calls reuse cars and open the
     * dialog at once.
     */
    private void getCarList() {
        if (cars.size() > 0) {
            showListDialog(0, cars);
        } else {
            queue.add(new GsonRequest<>(Request.Method.GET, Interfaces.CAR_LIST_HISTORY,
                    CarHistoryListBean.class, null, new Response.Listener<CarHistoryListBean>() {
                @Override
                public void onResponse(CarHistoryListBean response) {
                    if (response != null && response.getData() != null) {
                        // cars.isEmpty() keeps two overlapping fetches, from repeated taps before
                        // a reply arrives, from filling the list twice.
                        if (response.getStatus() == 200 && cars.isEmpty()) {
                            carLists.addAll(response.getData());
                            for (int i = 0; i < carLists.size(); i++) {
                                BaseListBean comment = new BaseListBean();
                                comment.setId(carLists.get(i).getCar_id());
                                comment.setName(carLists.get(i).getCar_number());
                                cars.add(comment);
                            }
                            showListDialog(0, cars);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, context, false));
        }
    }

    /**
     * Builds a dialog listing alls with a search box. Picking a car closes the dialog, stores its
     * id as car_id, shows its name in the car chip, and reloads from page 1.
     */
    private void showListDialog(int from, ArrayList<BaseListBean> alls) {
        final BaseDialog dialog = new BaseDialog(context);
        View view = View.inflate(context, R.layout.dialog_list, null);
        dialog.setContentView(view);
        Button bt_cancel = view.findViewById(R.id.bt_cancel);
        BaseRecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        baseListAdapter = new BaseListAdapter(context, bean -> {
            dialog.dismiss();
            car_id = bean.getId();
            tv_car.setText(bean.getName());
            ll_car_layout.setVisibility(View.VISIBLE);
            onRefresh();

        });
        recyclerView.setAdapter(baseListAdapter);
        baseListAdapter.setData(alls);

        EditTextWithDelete et_key = view.findViewById(R.id.et_key);
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters by case-sensitive substring on the name, always starting from the full
                // alls list. For example, typing "A1" keeps every car whose name contains "A1".
                // Clearing the box restores the whole list.
                ArrayList<BaseListBean> a = new ArrayList<>();
                String str = s.toString();
                if (str.equals("")) {
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(alls);
                } else {
                    for (int i = 0; i < alls.size(); i++) {
                        if (alls.get(i).getName().contains(str)) {
                            a.add(alls.get(i));
                        }
                    }
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(a);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fills the list with every car before the dialog appears.
        baseListAdapter.cleanData();
        baseListAdapter.setData(alls);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag defaults to true when it has never been stored, so a resume with no stored
        // value also reloads. The flag is reset before the reload so only one refresh happens per
        // set.
        if (((Boolean) SharedPreferencesUtils.get("ChangeList", true))) {
            SharedPreferencesUtils.set("ChangeList", false);
            onRefresh();
        }
    }
}
