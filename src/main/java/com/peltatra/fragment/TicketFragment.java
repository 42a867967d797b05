/*
 * Shows a paged list of tickets fetched by POST and opens an image list for a tapped ticket. The
 * list can be filtered by a car chosen from a searchable dialog and by a date range from a picker.
 * onActivityCreated wires the adapter and listeners, then loads page 1, the car options and the
 * picker. Every filter change and pull-to-refresh go through onRefresh, which resets page and
 * isEnd and clears the adapter before calling getData; scrolling to the end goes through
 * onLoadNext. getData reads the shared fields page, carId, start_time and end_time, and a sequence
 * number lets only the newest request update the screen.
 */
package com.peltatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.peltatra.activity.TicketImageListActivity;
import com.peltatra.adapter.BaseListAdapter;
import com.peltatra.adapter.TicketListAdapter;
import com.peltatra.bean.BaseListBean;
import com.peltatra.bean.TicketFilterBean;
import com.peltatra.bean.TicketListBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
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

public class TicketFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadNextListener, TicketListAdapter.OnItemClickListener, View.OnClickListener {

    private BaseRecyclerView recyclerView;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_no_data;
    /**
     * One-based page sent with each list request; onLoadNext raises it, onRefresh resets it to 1,
     * and a failed load above page 1 steps it back.
     */
    private int page = 1;
    /**
     * Set when a page comes back empty, so onLoadNext stops asking for more until onRefresh clears
     * it.
     */
    private boolean isEnd;
    /**
     * Counts list requests. Each getData captures its own value, and callbacks whose value no
     * longer matches are dropped, so a slow reply from before a refresh or filter change cannot
     * overwrite newer results.
     */
    private int requestSeq;
    private TicketListAdapter adapter;
    private TextView tv_car,tv_time,tv_all;
    /**
     * Selects what a dialog row tap changes; only 0 is ever set, by the car label, and it makes
     * the tap update carId and the car label.
     */
    private int type; // 0车辆
    private BaseListAdapter baseListAdapter;
    private CustomDateToPicker datePicker;
    /**
     * Filled by getBaseData with a leading entry whose id is empty, followed by one entry per car;
     * stays empty if that request fails.
     */
    private ArrayList<BaseListBean> carList = new ArrayList<>(); // 车辆列表
    /**
     * Sent as car_id; the empty string is both its initial value and the id of the first dialog
     * entry.
     */
    private String carId = "";//车辆id
    private String stationId = "";//站点id
    private String typeId = "";//类型id
    /**
     * Both bounds stay empty until the picker returns, then hold a day start ending in " 00:00:00"
     * and a day end ending in " 23:59:59".
     */
    private String start_time = "";//开始日期
    private String end_time = "";//结束日期

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ticket, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_all=view.findViewById(R.id.tv_all);
        ll_no_data=view.findViewById(R.id.ll_no_data);
        recyclerView=view.findViewById(R.id.rv_list);
        swipeRefreshLayout=view.findViewById(R.id.sr_layout);
        tv_car=view.findViewById(R.id.tv_car);
        tv_time=view.findViewById(R.id.tv_time);
        tv_car.setOnClickListener(this);
        tv_time.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter=new TicketListAdapter(context,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first page load runs with empty filters; it needs the adapter and listeners set just
        // above, since its callbacks use swipeRefreshLayout, recyclerView and adapter.
        getData();
        getBaseData();
        initDatePicker();
    }

    /**
     * 获取基础数据  车辆
     */
    private void getBaseData(){
        queue.add(new GsonRequest<TicketFilterBean>(Request.Method.GET, Interfaces.TICKET_BASE, TicketFilterBean.class,
                null, new Response.Listener<TicketFilterBean>() {
            @Override
            public void onResponse(TicketFilterBean response) {
                // On a failed or non-200 response, carList stays empty and the car dialog opens
                // with no rows. The list is cleared first, so a repeat run replaces the rows.
                if (response!=null&&response.getData()!=null&&response.getStatus()==200){
                    ArrayList<TicketFilterBean.CarList> clist=response.getData().getCar_list();
                    carList.clear();
                    BaseListBean baseListBean=new BaseListBean();
                    baseListBean.setId("");
                    baseListBean.setName("全部车辆");
                    carList.add(baseListBean);
                    // Each car becomes a row with its car id as id and its car number as display
                    // name, placed after the empty-id row.
                    for (int i=0;i<clist.size();i++){
                        BaseListBean listBean=new BaseListBean();
                        listBean.setId(clist.get(i).getCar_id());
                        listBean.setName(clist.get(i).getCar_number());
                        carList.add(listBean);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },context,false));
    }

    private void getData(){
        // Hides the empty-state view and shows both loading indicators before the request; the
        // matching callback turns the indicators off.
        ll_no_data.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        HashMap<String,String> map=new HashMap<>();
        map.put("page",String.valueOf(page));
        map.put("start_add_time",start_time);
        map.put("end_add_time",end_time);
        map.put("car_id",carId);
        // Pre-increment makes this request the newest. For example, if page 2 is loading as seq 4
        // and the user picks a car, the refresh becomes seq 5 and the page 2 reply is ignored.
        final int seq=++requestSeq;
        queue.add(new GsonRequest<TicketListBean>(Request.Method.POST,Interfaces.TICKET_LIST, TicketListBean.class, map, new Response.Listener<TicketListBean>() {
            @Override
            public void onResponse(TicketListBean response) {
                if (seq!=requestSeq) return;
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (response!=null&&response.getStatus()==200&&response.getData()!=null){
                    // An empty page 1 means no tickets match, so the empty-state view shows and
                    // the total reads zero; control still reaches the else branch below, which
                    // also sets isEnd.
                    if (page==1&&response.getData().getList().size()==0){
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_all.setText("通过核对："+0+"张");
                    }
                    // Non-empty pages go to the adapter and update the confirmed total from the
                    // server; an empty page at any number marks the end of the data.
                    if (response.getData().getList().size()>0){
                        adapter.setData(response.getData().getList());
                        tv_all.setText("通过核对："+response.getData().getConfirmed_count_total()+"张");
                    }else {
                        isEnd=true;
                    }
                }else if (response!=null){
                    showToast(response.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (seq!=requestSeq) return;
                // Undoes the increment from onLoadNext so the same page is requested again on the
                // next scroll; page 1 is never lowered.
                if (page>1) page--;
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
            }
        },context,false));
    }

    // 列表弹窗 车辆
    private void showListDialog(ArrayList<BaseListBean> listBeans){
        // Builds a new dialog and a new adapter on each call; the adapter is stored in
        // baseListAdapter so the text watcher below can reach it.
        BaseDialog dialog = new BaseDialog(context);
        View view=View.inflate(context, R.layout.dialog_list,null);
        dialog.setContentView(view);
        Button bt_cancel=view.findViewById(R.id.bt_cancel);
        BaseRecyclerView rv_list=view.findViewById(R.id.list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        baseListAdapter=new BaseListAdapter(context, new BaseListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(BaseListBean baseListBean) {
                dialog.dismiss();
                // The tapped row becomes the car filter only when type is 0, but a refresh from
                // page 1 follows every pick.
                if (type==0){
                    carId=baseListBean.getId();
                    tv_car.setText(baseListBean.getName());
                }
                onRefresh();
            }
        });
        rv_list.setAdapter(baseListAdapter);
        // 搜索框
        EditTextWithDelete et_key=view.findViewById(R.id.et_key);
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //搜索的关键词
                ArrayList<BaseListBean> b=new ArrayList<>();
                String key=s.toString();
                // An empty key restores the full list passed in. Any other key keeps the rows
                // whose name contains it as a case-sensitive substring, always filtering the full
                // list, so deleting characters widens the results again.
                if (key.equals("")){
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(listBeans);
                }else {
                    for (int i=0;i<listBeans.size();i++){
                        if (listBeans.get(i).getName().contains(key)){
                            b.add(listBeans.get(i));
                        }
                    }
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(b);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fills the list with all rows before showing, so the dialog opens unfiltered.
        baseListAdapter.cleanData();
        baseListAdapter.setData(listBeans);
        dialog.show();
    }

    @Override
    public void onRefresh() {
        page=1;
        isEnd=false;
        // Clearing before the request means the page 1 results replace, rather than follow,
        // whatever the list held.
        adapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // Once isEnd is set, further scroll triggers do nothing until onRefresh.
        if (!isEnd){
            page++;
            getData();
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Opens the image list for the tapped ticket, passing its id under the "id" extra; pos
        // indexes the adapter's current data.
        context.startActivity(new Intent(context, TicketImageListActivity.class)
                .putExtra("id", adapter.getAllData().get(pos).getId()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_time: //日期
                // The current time is formatted in the same "yyyy-MM-dd HH:mm" shape as the picker
                // bounds given in initDatePicker.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                datePicker.show(now);
                break;
            case R.id.tv_car://车辆
                type=0;
                showListDialog(carList);
                break;
        }
    }

    private void initDatePicker(){
        datePicker = new CustomDateToPicker(context, new CustomDateToPicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker result holds two dates joined by "&", start first. With "A&B" the
                // range becomes "A 00:00:00" to "B 23:59:59", and the label shows A alone when A
                // equals B, or "A至B" otherwise.
                String[] a=time.split("&");
                if (a[0].equals(a[1])){
                    tv_time.setText(a[0]);
                    start_time=a[0]+" 00:00:00";
                    end_time=a[1]+" 23:59:59";
                }else {
                    start_time=a[0]+" 00:00:00";
                    end_time=a[1]+" 23:59:59";
                    tv_time.setText(a[0]+"至"+a[1]);
                }
                // A new range restarts paging from page 1.
                onRefresh();
            }
        }, "2020-01-01 00:00", "2030-12-31 00:00");
        datePicker.setIsLoop(true);
    }
}
