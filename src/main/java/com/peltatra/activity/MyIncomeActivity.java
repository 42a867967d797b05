/*
 * Lists income records page by page, with pull-to-refresh and load-next, under a header of three
 * totals passed in as string extras. A date-range picker sets `start_time` and `end_time`, and
 * picking or clearing a range reloads from page 1. `getData` reads the shared `page`, `isEnd` and
 * date fields each time it builds a request.
 */
package com.peltatra.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.MyIncomeAdapter;
import com.peltatra.bean.IncomeBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;
import com.velrerio.view.timepicker.CustomDateToPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MyIncomeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, MyIncomeAdapter.OnClickListener {
    private BaseRecyclerView recyclerView;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<IncomeBean.Data> data = new ArrayList<>();
    private MyIncomeAdapter myIncomeAdapter;
    /**
     * Set when a page comes back empty. It blocks `onLoadNext` until `onRefresh` clears it.
     */
    private boolean isEnd;
    private int page = 1;
    private CustomDateToPicker datePicker;
    private String start_time = "", end_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        initUI();
        initData();
        initDatePicker();
    }

    @Override
    protected void initUI() {
        myIncomeAdapter = new MyIncomeAdapter(context, this);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout = (BaseSwipeRefreshLayout) findViewById(R.id.sr_layout);
        recyclerView.setAdapter(myIncomeAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadNextListener(this);
    }

    @Override
    protected void initData() {
        // The header totals come straight from the Intent extras and are not fetched here.
        myIncomeAdapter.setHeadData(getIntent().getStringExtra("today_money"), getIntent().getStringExtra("month_money"), getIntent().getStringExtra("all_money"));
        getData();
    }

    private void initDatePicker() {
        datePicker = new CustomDateToPicker(context, new CustomDateToPicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker result holds the start and end dates joined by "&". A single day is
                // shown alone, and a range is shown as both dates joined by "至". In both cases the
                // start gets " 00:00:00" and the end gets " 23:59:59", so the filter covers whole
                // days.
                String[] time1 = time.split("&");
                if (time1[0].equals(time1[1])) {
                    myIncomeAdapter.setTime(time1[0]);
                    start_time = time1[0] + " 00:00:00";
                    end_time = time1[1] + " 23:59:59";
                } else {
                    myIncomeAdapter.setTime(time1[0] + "至" + time1[1]);
                    start_time = time1[0] + " 00:00:00";
                    end_time = time1[1] + " 23:59:59";
                }
                onRefresh();
            }
        }, "2020-01-01 00:00", "2030-12-31 00:00");
        datePicker.setIsLoop(true);
    }

    private void getData() {
        // The pull-down spinner is shown only for the first page. Later pages rely on the
        // recycler's loading state, which the response handlers reset.
        if (page == 1)
            swipeRefreshLayout.setRefreshing(true);
        // Records the page this request was sent for, so the error handler can tell whether `page`
        // has moved on since.
        final int requestPage = page;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("start_time", "" + start_time);
        params.put("end_time", "" + end_time);
        GsonRequest<IncomeBean> request = new GsonRequest<IncomeBean>(Request.Method.POST, Interfaces.MY_INCOME_LIST, IncomeBean.class, params, new Response.Listener<IncomeBean>() {
            @Override
            public void onResponse(IncomeBean response) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (null != response && null != response.getData() && response.getStatus() == 200) {
                    // An empty page marks the end of the list. A refresh clears the adapter before
                    // page 1 is requested again.
                    if (response.getData().size() == 0)
                        isEnd = true;
                    myIncomeAdapter.setData(response.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Rolls back the increment from `onLoadNext`, so the next scroll retries the same
                // page. For example, if page 3 fails while `page` is still 3, `page` becomes 2 and
                // the next load asks for 3 again. If a refresh has already reset `page` to 1, it
                // is left alone.
                if (requestPage > 1 && page == requestPage)
                    page--;
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
            }
        }, context, false);
        queue.add(request);
    }

    @Override
    public void onRefresh() {
        // Restarts paging and re-enables loading with the current date filter before clearing the
        // list and fetching page 1.
        page = 1;
        isEnd = false;
        myIncomeAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // Once the end is reached, scrolling sends no more requests.
        if (!isEnd) {
            page++;
            getData();
        }
    }

    @Override
    public void timeClick() {
        String now;
        // The current time is formatted in the picker's "yyyy-MM-dd HH:mm" pattern to serve as its
        // initial selection.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());
        datePicker.show(now);
    }

    @Override
    public void timeClick_rest() {
        // Clears the date filter, so the following requests send empty `start_time` and
        // `end_time`, then reloads from page 1.
        start_time = "";
        end_time = "";
        onRefresh();
    }
}
