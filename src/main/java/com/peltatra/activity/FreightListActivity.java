/*
 * Shows a paged list of freight income records for one month, with the totals in the title. The
 * list can be filtered by paying customer, work type, car and a typed customer number. initData
 * picks the mode from the from extra, fills the filter choices through getBaseData and loads page
 * 1 through getData. onRefresh and onLoadNext share the page and isEnd state: a refresh clears the
 * adapter and restarts at page 1, while scrolling to the end fetches the next page until one comes
 * back empty. Filter picks, the date picker and the search and reset buttons all end in onRefresh.
 */
package com.peltatra.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.velrerio.base.BaseActivity;
import com.velrerio.base.BaseDialog;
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

/**
 * 员工费用收入列表
 */
public class FreightListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, View.OnClickListener {
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number starting at 1 and sent as the page parameter; onLoadNext raises it and the error
     * listener steps it back after a later page fails.
     */
    private int page = 1;//上拉刷新的页码
    /**
     * Set once a page returns no rows; onLoadNext then sends no more requests until onRefresh
     * clears it.
     */
    private boolean isEnd;
    private BaseRecyclerView recyclerView;
    private FreightListAdapter listAdapter;

    private TextView tv_title, tv_search, tv_repeat;
    private EditTextWithDelete et_box;
    private TextView tv_costumer, tv_release, tv_car_no, tv_duty_type, tv_time;
    private LinearLayout ll_filter;
    private CustomDatePicker datePicker;
    /**
     * Month sent as query_time in yyyy-MM form, e.g. 2024-05; it comes from the current month, the
     * date extra, the picker or a reset.
     */
    private String start_time;
    private LinearLayout ll_no_data;
    private ListViewForScrollView list_driver;
    /**
     * Choices for the filter dialogs; each list begins with an entry whose id is empty, so picking
     * it sends an empty id and drops that filter.
     */
    private ArrayList<BaseListBean> customers = new ArrayList<>();
    private ArrayList<BaseListBean> carList = new ArrayList<>();
    private ArrayList<BaseListBean> dutyTypes = new ArrayList<>();
    private ArrayList<BaseListBean> releases = new ArrayList<>();
    private BaseListAdapter baseListAdapter;
    /**
     * Which filter the open dialog edits: 0 customer, 1 work type, 2 car, 3 release; the dialog's
     * item click reads it.
     */
    private int type;

    private String customerId = "";//客户ID
    private String dutyTypeId = "";//作业性质ID
    private String carId = "";//车辆ID
    private String releaseId = "";//是否代发
    private int from;//1:已审核任务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_list);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_search = findViewById(R.id.tv_search);
        tv_repeat = findViewById(R.id.tv_repeat);
        et_box = findViewById(R.id.et_box);
        tv_costumer = findViewById(R.id.tv_costumer);
        tv_release = findViewById(R.id.tv_release);
        tv_car_no = findViewById(R.id.tv_car_no);
        tv_duty_type = findViewById(R.id.tv_duty_type);
        tv_time = findViewById(R.id.tv_time);
        ll_no_data = findViewById(R.id.ll_no_data);

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout = findViewById(R.id.sr_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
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

    @Override
    protected void initData() {
        from = getIntent().getIntExtra("from", 0);
        // A value of 1 opens the reviewed-task view, which starts at the current month and uses
        // adapter type 1. Any other value, including the default 0 for a missing extra, hides the
        // release filter and takes the month from the date extra.
        if (from == 1) {
            setTitle("已审核任务");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
            start_time = formatter.format(new Date());
            tv_time.setText(start_time + "月份");
            listAdapter.setType(1);
        } else {
            tv_release.setVisibility(View.GONE);
            start_time = getIntent().getStringExtra("date");
            tv_time.setText(start_time + "月份");
            listAdapter.setType(0);
        }
        tv_time.setOnClickListener(this);
        // Both requests are sent before the release choices below are built; those choices are
        // local and do not wait for either response.
        getBaseData();
        getData();

        // The release choices are fixed: an empty id for all, 2 for no and 1 for yes.
        BaseListBean bean1 = new BaseListBean();
        bean1.setId("");
        bean1.setName("全部");
        releases.add(bean1);

        bean1 = new BaseListBean();
        bean1.setId("2");
        bean1.setName("否");
        releases.add(bean1);

        bean1 = new BaseListBean();
        bean1.setId("1");
        bean1.setName("是");
        releases.add(bean1);
    }

    /**
     * 开始时间选择器
     */
    private void initStartDatePicker() {
        // The handler keeps only the year and month of the picked time, then reloads from page 1.
        // For example, 2024-05-17 09:30 splits on dashes into 2024, 05 and 17 09:30, giving
        // 2024-05.
        datePicker = new CustomDatePicker(FreightListActivity.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                String[] times = time.split("-");
                start_time = times[0] + "-" + times[1];
                tv_time.setText(start_time + "月份");
                onRefresh();
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00");
        datePicker.showYearMouthTime(true);
        datePicker.setIsLoop(true);
    }

    @Override
    public void onRefresh() {
        // isEnd and page are reset and the adapter cleared before getData runs, so page 1 is
        // fetched into an empty list.
        isEnd = false;
        page = 1;
        listAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // No request is sent once a page has come back empty; otherwise the page number rises
        // before the fetch.
        if (isEnd) {
            return;
        }
        page++;
        getData();
    }


    /**
     * 获取基础列表数据
     */
    private void getBaseData() {
        GsonRequest<FreightBean> request = new GsonRequest<>(Request.Method.GET, Interfaces.GET_DUTY_FREIGHT_FILTER,
                FreightBean.class, null, new Response.Listener<FreightBean>() {
            @Override
            public void onResponse(FreightBean response) {
                // The three lists are filled only when status is 200 and data is present. After
                // any other response, or a network error, which the error listener ignores, the
                // filter dialogs open with empty lists.
                if (response != null && response.getData() != null && response.getStatus() == 200) {
                    ArrayList<FreightBean.CustomerList> lists = response.getData().getCustomer_list();
                    BaseListBean listBean = new BaseListBean();
                    listBean.setId("");
                    listBean.setName("全部付费客户");
                    customers.add(listBean);
                    // Each server entry is copied into a BaseListBean holding an id and a display
                    // name, so the dialog's adapter can show any of the three lists.
                    for (int i = 0; i < lists.size(); i++) {
                        listBean = new BaseListBean();
                        listBean.setId(lists.get(i).getId());
                        listBean.setName(lists.get(i).getCustomer());
                        customers.add(listBean);
                    }

                    ArrayList<FreightBean.Operational> operationalList = response.getData().getOperational_nature_list();
                    listBean = new BaseListBean();
                    listBean.setId("");
                    listBean.setName("全部类型");
                    dutyTypes.add(listBean);
                    for (int i = 0; i < operationalList.size(); i++) {
                        listBean = new BaseListBean();
                        listBean.setId(operationalList.get(i).getId());
                        listBean.setName(operationalList.get(i).getName());
                        dutyTypes.add(listBean);
                    }

                    ArrayList<FreightBean.CarList> carLists = response.getData().getCar_list();
                    listBean = new BaseListBean();
                    listBean.setId("");
                    listBean.setName("全部车辆");
                    carList.add(listBean);
                    for (int i = 0; i < carLists.size(); i++) {
                        listBean = new BaseListBean();
                        listBean.setId(carLists.get(i).getCar_id());
                        listBean.setName(carLists.get(i).getCar_number());
                        carList.add(listBean);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false);
        queue.add(request);
    }

    /**
     * 获取列表数据
     */
    private void getData() {
        // Both loading indicators turn on here and turn off in either listener.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        HashMap<String, String> map = new HashMap<>();
        // Every filter is sent with each page, so a page uses the month, filters and typed
        // customer number in effect when it loads; is_pay_instead is always 1.
        map.put("page", page + "");
        map.put("query_time", start_time);
        map.put("customer_id", customerId);
        map.put("car_id", carId);
        map.put("operational_nature", dutyTypeId);
        map.put("customer_number", et_box.getText().toString());
        map.put("is_pay_instead", "1");
        // The no-data view is hidden while loading and shown again only for an empty first page or
        // an error.
        ll_no_data.setVisibility(View.GONE);
        GsonRequest<DutyFreightBean> request = new GsonRequest<>(Request.Method.POST, Interfaces.GET_DUTY_FREIGHT_LIST,
                DutyFreightBean.class, map, new Response.Listener<DutyFreightBean>() {
            @Override
            public void onResponse(DutyFreightBean response) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (response != null && response.getData() != null && response.getStatus() == 200) {
                    // An empty first page means no records match the filters; an empty later page
                    // means the list has run out.
                    if (response.getData().getList().size() == 0) {
                        if (page == 1) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            isEnd = true;
                            ll_no_data.setVisibility(View.GONE);
                        }
                    }

                    // The totals come with every page. The task price total must be a numeric
                    // string, because Float.valueOf parses it and format rounds it to two
                    // decimals, so 1234.5 becomes 1234.50. The wait-time fee and hours are shown
                    // as received.
                    tv_title.setText("合计收入:" + String.format("%.2f", Float.valueOf(response.getData().getTotal().getDriver_task_price_total())) + "元/" +
                            response.getData().getTotal().getTrain_number() + "车\n合计待时费：" + response.getData().getTotal().getDriver_wait_time_price_total()
                            + "元/" + response.getData().getTotal().getTotal_wait_time_duration() + "小时");

                    // Status is already known to be 200 here, so this only tests for rows: rows go
                    // to the adapter, and an empty page marks the end.
                    boolean isSuccess = response.getStatus() == 200 && response.getData().getList().size() > 0;
                    if (isSuccess) {
                        listAdapter.setData(response.getData().getList());
                    } else {
                        isEnd = true;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request stops both indicators and shows the no-data view. A failed later
                // page steps the page back so the next load asks for it again.
                if (page > 1) {
                    page--;
                }
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                ll_no_data.setVisibility(View.VISIBLE);
            }
        }, context, false);
        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Each filter label stores its kind in type before opening the shared dialog with its own
        // list.
        switch (v.getId()) {
            case R.id.tv_costumer:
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
                // Reset clears every filter id and the search text and restores the default labels
                // before reloading. It returns to the current month even when the screen was
                // opened with a date extra.
                customerId = "";
                dutyTypeId = "";
                carId = "";
                releaseId = "";
                et_box.setText("");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                start_time = formatter.format(new Date());
                tv_time.setText(start_time + "月份");
                tv_costumer.setText("付费客户");
                tv_duty_type.setText("作业性质");
                tv_car_no.setText("车牌号");
                tv_release.setText("是否代发");
                hideKey(v);
                onRefresh();
                break;
            case R.id.tv_search:
                hideKey(v);
                onRefresh();
                break;
            case R.id.tv_time:
                // The picker opens at the current date and time in its yyyy-MM-dd HH:mm form.
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String date = formatter2.format(new Date());
                datePicker.show(date);
                break;
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideKey(View view) {
        // The keyboard is hidden through the input method service, using the tapped view's window
        // token.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 弹出选择框
     */
    private void showListDialog(ArrayList<BaseListBean> arrayList) {
        // A new dialog and adapter are built on each call; the adapter is stored in the field that
        // the search watcher below filters.
        final BaseDialog dialog = new BaseDialog(context);
        View root = View.inflate(context, R.layout.dialog_list, null);
        dialog.setContentView(root);
        Button bt_cancel = root.findViewById(R.id.bt_cancel);
        BaseRecyclerView rlist = root.findViewById(R.id.list);

        rlist.setLayoutManager(new LinearLayoutManager(context));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        baseListAdapter = new BaseListAdapter(context, new BaseListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(BaseListBean bean) {
                dialog.dismiss();
                // type was set by onClick before this dialog opened and chooses which filter id
                // and label the picked entry fills; every pick reloads from page 1.
                switch (type) {
                    case 0:
                        customerId = bean.getId();
                        tv_costumer.setText(bean.getName());
                        break;
                    case 1:
                        dutyTypeId = bean.getId();
                        tv_duty_type.setText(bean.getName());
                        break;
                    case 2:
                        carId = bean.getId();
                        tv_car_no.setText(bean.getName());
                        break;
                    case 3:
                        releaseId = bean.getId();
                        tv_release.setText(bean.getName());
                        break;
                }
                onRefresh();

            }
        });

        rlist.setAdapter(baseListAdapter);

        EditTextWithDelete et_key = root.findViewById(R.id.et_key);

        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ArrayList<BaseListBean> datas = new ArrayList<>();
                String text = s.toString();
                // Typing keeps the entries whose name contains the text, case-sensitively, so
                // typing 2 keeps every name with a 2 in it. Clearing the field shows the full list
                // again, and the source list is never changed.
                if (text.equals("")) {
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(arrayList);
                } else {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).getName().contains(text)) {
                            datas.add(arrayList.get(i));
                        }
                    }
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(datas);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The dialog first opens showing the full list.
        baseListAdapter.cleanData();
        baseListAdapter.setData(arrayList);

        dialog.show();
    }
}
