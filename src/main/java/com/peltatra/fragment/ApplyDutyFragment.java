/*
 * Shows a paged list of freight records for one month and lets the user filter it by paying
 * customer, type of operation, car and an is_pay_instead flag, plus free text from the search box.
 * When the view is created, getBaseData fetches the filter options once and getData fetches the
 * first page. All four filter buttons share one pick-list dialog, and the field `type` records
 * which filter opened it so the chosen item's id and label go to the right place. Picking a filter
 * or month, searching and resetting all go through onRefresh, which restarts at page 1. onLoadNext
 * fetches the following page until isEnd is set, and requestSeq discards replies from requests
 * that have since been superseded.
 */
package com.peltatra.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.BaseListAdapter;
import com.peltatra.adapter.FreightListAdapter;
import com.peltatra.bean.BaseListBean;
import com.peltatra.bean.DutyFreightBean;
import com.peltatra.bean.FreightBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.ListViewForScrollView;
import com.velrerio.view.OnLoadNextListener;
import com.velrerio.view.timepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ApplyDutyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, View.OnClickListener {

    /**
     * One-based page number sent to the server. onLoadNext raises it before fetching, and the
     * error handler lowers it again when a later page fails.
     */
    private int page = 1;
    /**
     * Set once a page comes back empty. It makes onLoadNext a no-op until onRefresh clears it.
     */
    private boolean isEnd;
    /**
     * Counter of list requests. Each getData call captures its own value, so only the most recent
     * request may update the screen.
     */
    private int requestSeq;
    private FreightListAdapter listAdapter;
    private BaseRecyclerView recyclerView;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_title, tv_search, tv_repeat, tv_costumer, tv_car_no, tv_duty_type, tv_time, tv_release;
    private EditTextWithDelete et_box;
    private LinearLayout ll_filter, ll_no_data;
    /**
     * Each option list starts with an "all" entry whose id is empty. An empty id is sent as an
     * empty parameter (or omitted, for the release flag), which means the results are not
     * filtered.
     */
    private ArrayList<BaseListBean> customers = new ArrayList<>();
    private ArrayList<BaseListBean> carList = new ArrayList<>();
    private ArrayList<BaseListBean> dutyTypes = new ArrayList<>();
    private ArrayList<BaseListBean> releases = new ArrayList<>();
    private BaseListAdapter baseListAdapter;
    /**
     * type holds 0 to 3 and is set just before a dialog opens: customer, operation type, car or
     * release flag. It tells the dialog's item click which id and label to overwrite.
     */
    private int tab, from, type;
    private ListViewForScrollView list_driver;
    /**
     * The id fields hold the selected filter ids, with an empty string meaning all. start_time
     * holds the queried month as yyyy-MM.
     */
    private String customerId = "", dutyTypeId = "", carId = "", releaseId = "", start_time;
    private CustomDatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_freight_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData uses the views and listAdapter that initUI assigns, and its getData call reads
        // et_box and swipeRefreshLayout, so initUI must run first.
        initUI(view);
        initData();
        initStartDatePicker();
    }


    protected void initUI(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_search = view.findViewById(R.id.tv_search);
        tv_repeat = view.findViewById(R.id.tv_repeat);
        et_box = view.findViewById(R.id.et_box);
        tv_costumer = view.findViewById(R.id.tv_costumer);
        tv_release = view.findViewById(R.id.tv_release);
        tv_car_no = view.findViewById(R.id.tv_car_no);
        tv_duty_type = view.findViewById(R.id.tv_duty_type);
        tv_time = view.findViewById(R.id.tv_time);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        recyclerView = view.findViewById(R.id.rv_list);
        // The layout manager is installed before the adapter, so rows can be laid out as soon as
        // data arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout = view.findViewById(R.id.sr_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Scrolling to the end of the list calls onLoadNext on this fragment.
        recyclerView.setLoadNextListener(this);
        listAdapter = new FreightListAdapter(context);
        recyclerView.setAdapter(listAdapter);
        tv_release.setOnClickListener(this);
        tv_duty_type.setOnClickListener(this);
        tv_car_no.setOnClickListener(this);
        tv_costumer.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_repeat.setOnClickListener(this);
        initStartDatePicker();

    }

    protected void initData() {
        // Resets paging and every filter id to "all" before the first requests are sent.
        page = 1;
        isEnd = false;
        customerId = "";
        dutyTypeId = "";
        carId = "";
        releaseId = "";

        // The query month defaults to the current month, formatted as yyyy-MM. The label adds the
        // 月份 suffix, but the request uses only start_time.
        start_time = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        tv_time.setText(start_time + "月份");
        listAdapter.setType(1);
        tv_time.setOnClickListener(this);
        // Both requests run asynchronously and independently. Until the filter options arrive, the
        // customer, type and car dialogs open with empty lists.
        getBaseData();
        getData();
        // The release flag has fixed options: empty id for all, "2" for no and "1" for yes.
        // getData sends the id as is_pay_instead only when it is not empty.
        releases.clear();
        BaseListBean baseListBean1 = new BaseListBean();
        baseListBean1.setId("");
        baseListBean1.setName("全部");
        releases.add(baseListBean1);
        BaseListBean baseListBean2 = new BaseListBean();
        baseListBean2.setId("2");
        baseListBean2.setName("否");
        releases.add(baseListBean2);
        BaseListBean baseListBean3 = new BaseListBean();
        baseListBean3.setId("1");
        baseListBean3.setName("是");
        releases.add(baseListBean3);

    }


    private void initStartDatePicker() {
        // The picker's range is bounded by the two strings passed below. The handler receives the
        // picked time as text.
        datePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked text is split on hyphens and only the year and month pieces are kept.
                // For example, a year-month-day hh:mm value becomes year-month, which is the same
                // form that initData produces.
                String[] s = time.split("-");
                start_time = s[0] + "-" + s[1];
                tv_time.setText(start_time + "月份");
                // A new month always restarts the list from page 1.
                onRefresh();
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00");
// 不显示时和分
        datePicker.showYearMouthTime(true);
        datePicker.setIsLoop(true);
    }

    @Override
    public void onRefresh() {
        // The adapter is cleared here rather than in getData, so pages fetched through onLoadNext
        // are added to the same adapter without wiping earlier rows.
        isEnd = false;
        page = 1;
        listAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // Once an empty page has been seen, no further page is requested.
        if (isEnd)
            return;
        // The page is advanced before the request is sent. If the request fails, onErrorResponse
        // moves it back.
        page++;
        getData();
    }

    private void getBaseData() {
        // Fetches the customer, operation-type and car option lists with a GET request.
        GsonRequest<FreightBean> request = new GsonRequest<FreightBean>(Request.Method.GET,
                Interfaces.GET_DUTY_FREIGHT_FILTER, FreightBean.class, null, new Response.Listener<FreightBean>() {
            @Override
            public void onResponse(FreightBean response) {
                // On status 200 with data present, the three lists are rebuilt from scratch.
                // Otherwise, and on any network error, the lists keep whatever they held before.
                if (response != null && response.getData() != null && response.getStatus() == 200) {
                    customers.clear();
                    dutyTypes.clear();
                    carList.clear();
                    ArrayList<FreightBean.CustomerList> f = response.getData().getCustomer_list();
                    // Adds the all-customers entry with its empty id before the customers returned
                    // by the server.
                    BaseListBean baseListBean = new BaseListBean();
                    baseListBean.setId("");
                    baseListBean.setName("全部付费客户");
                    customers.add(baseListBean);
                    for (int i = 0; i < f.size(); i++) {
                        BaseListBean baseListBean2 = new BaseListBean();
                        baseListBean2.setId(f.get(i).getId());
                        baseListBean2.setName(f.get(i).getCustomer());
                        customers.add(baseListBean2);
                    }

                    ArrayList<FreightBean.Operational> o = response.getData().getOperational_nature_list();
                    BaseListBean baseListBean3 = new BaseListBean();
                    baseListBean3.setId("");
                    baseListBean3.setName("全部类型");
                    dutyTypes.add(baseListBean3);
                    for (int i = 0; i < o.size(); i++) {
                        BaseListBean baseListBean4 = new BaseListBean();
                        baseListBean4.setId(o.get(i).getId());
                        baseListBean4.setName(o.get(i).getName());
                        dutyTypes.add(baseListBean4);
                    }

                    // Car entries use car_id as the id and the car number as the text shown.
                    ArrayList<FreightBean.CarList> c = response.getData().getCar_list();
                    BaseListBean baseListBean5 = new BaseListBean();
                    baseListBean5.setId("");
                    baseListBean5.setName("全部车辆");
                    carList.add(baseListBean5);
                    for (int i = 0; i < c.size(); i++) {
                        BaseListBean baseListBean6 = new BaseListBean();
                        baseListBean6.setId(c.get(i).getCar_id());
                        baseListBean6.setName(c.get(i).getCar_number());
                        carList.add(baseListBean6);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context,false);

        queue.add(request);
    }


    private void getData() {
        // Shows both loading indicators. Every reply that passes the sequence check turns them off
        // again, including replies whose status is not 200.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        // Example: if a refresh sends request 4 while request 3 is still pending, request 3's
        // reply finds 3 ≠ 4 and is ignored, whether it succeeded or failed.
        final int seq = ++requestSeq;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        // Filters are read at the moment the request is built. Empty ids are still sent as empty
        // strings, and the search box text goes out as customer_number.
        map.put("query_time", start_time);
        map.put("customer_id", customerId);
        map.put("car_id", carId);
        map.put("operational_nature", dutyTypeId);
        map.put("customer_number", et_box.getText().toString());
        if (!TextUtils.isEmpty(releaseId))
            map.put("is_pay_instead", releaseId);
        // Hides the no-data view before the request. The reply decides whether it comes back.
        ll_no_data.setVisibility(View.GONE);
        GsonRequest<DutyFreightBean> request = new GsonRequest<DutyFreightBean>(
                Request.Method.POST, Interfaces.GET_DUTY_FREIGHT_LIST, DutyFreightBean.class, map,
                new Response.Listener<DutyFreightBean>() {
                    @Override
                    public void onResponse(DutyFreightBean response) {
                        if (seq != requestSeq)
                            return;
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setLoadingState(false);
                        if (response != null && response.getData() != null && response.getStatus() == 200) {
                            // An empty first page shows the no-data view. An empty later page
                            // marks the end of the list and keeps the existing rows visible.
                            if (response.getData().getList().size()==0) {
                                if (page == 1) {
                                    ll_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    isEnd = true;
                                    ll_no_data.setVisibility(View.GONE);
                                }
                            }
                            // Builds the totals header. The freight total is parsed with
                            // Float.valueOf and shown with two decimals, so "1234.5" becomes
                            // "1234.50". The other three totals are shown exactly as the server
                            // sends them.
                            tv_title.setText("合计运费:" + String.format("%.2f", Float.valueOf(response.getData().getTotal().getFreight())) + "元/"
                                    + response.getData().getTotal().getTrain_number() + "车\n合计待时费：" +
                                    response.getData().getTotal().getCar_owner_wait_time_price_total() + "元/" +
                                    response.getData().getTotal().getTotal_wait_time_duration() + "小时");
                            // Only a non-empty page is handed to the adapter. An empty page,
                            // including page 1, sets isEnd, so scrolling stops fetching until
                            // onRefresh resets it.
                            if (response.getStatus() == 200 && response.getData().getList().size() > 0) {
                                listAdapter.setData(response.getData().getList());
                            } else {
                                isEnd = true;
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (seq != requestSeq)
                    return;
                // Rolls back the page that onLoadNext advanced, so the next scroll asks for the
                // same page again. For example, if page 3 fails, page goes back to 2 and the next
                // load requests 3 again.
                if (page > 1) {
                    page--;
                }
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // A failure shows the no-data view even when rows from earlier pages are still in
                // the list.
                ll_no_data.setVisibility(View.VISIBLE);
            }
        }, context,false);

        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_costumer:
                // type must be set before the dialog opens, because the dialog's item click reads
                // it to decide which filter to change.
                type = 0;
                showListDialog(customers);
                break;
            case R.id.tv_duty_type:
                type = 1;
                showListDialog(dutyTypes);
                break;
            case R.id.tv_car_no:
                type = 2;
                showListDialog(carList);
                break;
            case R.id.tv_release:
                type = 3;
                showListDialog(releases);
                break;
            case R.id.tv_repeat:
                // Reset restores every filter to all, clears the search text, returns to the
                // current month and puts back the placeholder labels before refreshing.
                customerId = "";
                dutyTypeId = "";
                carId = "";
                releaseId = "";
                et_box.setText("");
                start_time = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
                tv_time.setText(start_time + "月份");
                tv_costumer.setText("付费客户");
                tv_duty_type.setText("作业性质");
                tv_car_no.setText("车牌号");
                tv_release.setText("是否代发");
                // Closes the soft keyboard left open by the search box, then reloads from page 1
                // with the cleared filters.
                hideKey(v);
                onRefresh();
                break;
            case R.id.tv_search:
                // Search sends no new parameters of its own. The refresh picks up the current
                // et_box text and the selected filters.
                hideKey(v);
                onRefresh();
                break;
            case R.id.tv_time:
                // The picker opens positioned at the current date and time, in the yyyy-MM-dd
                // HH:mm form it expects.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                datePicker.show(now);
                break;

        }
    }

    private void hideKey(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // Hides the keyboard using the window token of the clicked view.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    private void showListDialog(ArrayList<BaseListBean> list) {
        // A new dialog and a new adapter are created on every call. baseListAdapter always refers
        // to the adapter of the dialog opened most recently.
        final BaseDialog dialog = new BaseDialog(context);
        View view = View.inflate(context, R.layout.dialog_list, null);
        dialog.setContentView(view);

        Button bt_cancel = view.findViewById(R.id.bt_cancel);
        BaseRecyclerView listView = view.findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        baseListAdapter = new BaseListAdapter(context, new BaseListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(BaseListBean baseListBean) {
                // The dialog closes first. The selected item's id and name then go to the filter
                // chosen by type, and the list reloads from page 1.
                dialog.dismiss();
                switch (type) {
                    case 0:
                        customerId = baseListBean.getId();
                        tv_costumer.setText(baseListBean.getName());
                        break;
                    case 1:
                        dutyTypeId = baseListBean.getId();
                        tv_duty_type.setText(baseListBean.getName());
                        break;
                    case 2:
                        carId = baseListBean.getId();
                        tv_car_no.setText(baseListBean.getName());
                        break;
                    case 3:
                        releaseId = baseListBean.getId();
                        tv_release.setText(baseListBean.getName());
                        break;
                }
                onRefresh();
            }
        });
        listView.setAdapter(baseListAdapter);
        EditTextWithDelete et_key = view.findViewById(R.id.et_key);
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the options as the user types, using a case-sensitive substring match on
                // the name. Clearing the key restores the full list that was passed in.
                ArrayList<BaseListBean> list2 = new ArrayList<>();
                String key = s.toString();
                if (key.equals("")) {
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(list);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getName().contains(key)) {
                            list2.add(list.get(i));
                        }
                    }
                    // The adapter is cleared before each setData, so the rows shown always match
                    // the latest key.
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(list2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Fills the dialog with every option, including the all entry, before it is shown.
        baseListAdapter.cleanData();
        baseListAdapter.setData(list);
        dialog.show();
    }
}
