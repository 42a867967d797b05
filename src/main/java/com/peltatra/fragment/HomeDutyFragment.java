/*
 * Shows one tab of the home screen's duty lists, picked by the "tab" argument. Tab 0 loads the
 * user's own duties in one unpaged POST. Any other value loads a paged list of duties for the
 * user's current car. Loading starts in onActivityCreated and runs again on pull-to-refresh, which
 * first resets page and isEnd and clears the adapter. Adapter callbacks lead to confirm dialogs
 * that call setDuty (claim or grab) or delete. Each successful reply from either call ends in
 * onRefresh. The size of the own-duty list also sets the main activity's tab badge and the
 * launcher icon badge.
 */
package com.peltatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.activity.CarListActivity;
import com.peltatra.activity.DutyInfoActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.activity.OffLineActivity;
import com.peltatra.adapter.HomeDutyListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.HomeDutyBean;
import com.peltatra.bean.UserBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;

import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class HomeDutyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadNextListener, HomeDutyListAdapter.OnGetDutyClickListener {

    private LinearLayout ll_no_data;
    private TextView tv_go;
    private BaseRecyclerView recyclerView;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private HomeDutyListAdapter homeDutyListAdapter;

    /**
     * tab picks the request made on every load: 0 means MY_DUTY_LIST, any other value means
     * HOME_LIST. page is the 1-based page number sent only with HOME_LIST, and onRefresh sets it
     * back to 1.
     */
    private int tab, page = 1;
    /**
     * isEnd becomes true once a page after the first comes back empty, and onLoadNext then shows a
     * toast instead of requesting more.
     */
    private boolean isEnd, isSecondShow;

    private HomeFragment homeFragment;
    private MainActivity mainActivity;

    /**
     * Builds and returns a new fragment rather than setting up this one. The tab stored in its
     * arguments is read back in onActivityCreated, with 0 as the default.
     */
    public HomeDutyFragment newInstance(int tab) {
        HomeDutyFragment homeFragment = new HomeDutyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab",tab);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_duty, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ll_no_data = view.findViewById(R.id.ll_no_data);
        tv_go = view.findViewById(R.id.tv_go);
        recyclerView = view.findViewById(R.id.rv_list);
        swipeRefreshLayout = view.findViewById(R.id.sr_layout);
        // These casts require the host activity to be MainActivity and the parent fragment to be
        // HomeFragment. mainActivity is used later by setIconCount.
        mainActivity = (MainActivity) getActivity();
        homeFragment = (HomeFragment) getParentFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tab = getArguments().getInt("tab",0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        homeDutyListAdapter = new HomeDutyListAdapter(context,this);
        recyclerView.setAdapter(homeDutyListAdapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // setFrom tells the adapter which list it shows: 0 for own duties, 1 for the paged list.
        if(tab == 0){
            homeDutyListAdapter.setFrom(0);
            getMyData();
        }else{
            getAllData();
            homeDutyListAdapter.setFrom(1);
        }
        isSecondShow = true;
    }

    /**
     * Sends the same count to MainActivity's tab marker and to the launcher icon through
     * ShortcutBadger. An empty list passes 0.
     */
    private void setIconCount(int count){
        mainActivity.setTabRed(count);
        ShortcutBadger.applyCount(context,count);
    }

    /**
     * Raises both the refresh spinner and the recycler's loading flag. The response callback and
     * the error callback each lower them again, so neither stays stuck after a failure.
     */
    private void getMyData(){
        // The footer is removed before loading and put back only when the reply contains at least
        // one item.
        homeDutyListAdapter.setNoBottom();
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        Map<String,String> params = new HashMap<>();
        params.put("from","index");
        GsonRequest<HomeDutyBean> request = new GsonRequest<>(Request.Method.POST, Interfaces.MY_DUTY_LIST,
                HomeDutyBean.class, params, new Response.Listener<HomeDutyBean>() {
            @Override
            public void onResponse(HomeDutyBean response) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (response != null) {
                    if (response.getData() != null) {
                        Log.e("我的任务数量：", response.getData().size() + "");
                        if (response.getData().size() == 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            homeDutyListAdapter.setNoBottom();
                        } else {
                            ll_no_data.setVisibility(View.GONE);
                            homeDutyListAdapter.setHaveBottom();
                        }
                        // The badge is updated for any non-null data list, even when the status is
                        // not 200.
                        setIconCount(response.getData().size());

                        // Both operands are plain comparisons on a list already checked for null,
                        // so the non-short-circuit & gives the same result as &&. Data is set only
                        // for status 200 with at least one item. An empty reply leaves the adapter
                        // as it was, and onRefresh has already cleared it.
                        boolean result = response.getStatus() == 200 & response.getData().size() > 0;
                        if (result) {
                            homeDutyListAdapter.setData(response.getData());
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
            }
        }, context, false);
        queue.add(request);
    }

    /**
     * When no user info is stored, car_id is sent as an empty string.
     */
    private void getAllData() {

        UserBean.Data userInfo = UserUtils.getUserInfo();
        String car_id = "";
        if (userInfo != null){
            car_id = userInfo.getCar_id();
        }

        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        Map<String,String> params = new HashMap<>();
        // page is read when the request is built, which is why onLoadNext increments it before
        // calling here.
        params.put("page",String.valueOf(page));
        params.put("car_id",car_id);
        GsonRequest<HomeDutyBean> request = new GsonRequest<>(Request.Method.POST, Interfaces.HOME_LIST,
                HomeDutyBean.class, params, new Response.Listener<HomeDutyBean>() {
            @Override
            public void onResponse(HomeDutyBean response) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (response != null) {
                    if (response.getData() != null) {
                        if(response.getStatus() == 200){
                            ll_no_data.setVisibility(View.GONE);
                            homeDutyListAdapter.setData(response.getData());
                            // An empty first page shows the no-data view. An empty later page sets
                            // isEnd. Example: pages 1 and 2 have items and page 3 returns [], so
                            // isEnd becomes true and the next onLoadNext only shows a toast.
                            if(response.getData().size() == 0 && page == 1){
                                ll_no_data.setVisibility(View.VISIBLE);
                            }else if(response.getData().size() == 0 && page > 1){
                                isEnd = true;
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // Undoes the increment made by onLoadNext, so the next scroll asks for the same
                // page again. Page 1 is never decremented.
                if(page > 1){
                    page--;
                }
            }
        }, context, false);
        queue.add(request);
    }

    @Override
    public void onRefresh() {
        isEnd = false;
        page = 1;
        homeDutyListAdapter.cleanData();
        if(tab == 0){
            getMyData();
        }else{
            getAllData();
        }
    }

    @Override
    public void onLoadNext() {
        if(!isEnd){
            page++;
            if(tab == 1){
                getAllData();
            }
        }else{
            showLongToast("数据已加载完！");
        }
    }

    @Override
    public void getDuty(int position) {
        if(UserUtils.getUserInfo().getIs_work() == 0){
            showLongToast("上班后才能接受任务！");
            JumpUtils.jumpToClass(context, OffLineActivity.class);
            return;
        }
        HomeDutyBean.Data data = homeDutyListAdapter.getItem(position);
        if(tab == 0){
            if(data.getStatus() == 10){
                showRemindDialog(0,data);
            }else{// 已认领的任务进入详情
                Intent intent = new Intent(context,DutyInfoActivity.class);
                intent.putExtra("id",data.getChild_id());
                context.startActivity(intent);
            }
        }else{
            showRemindDialog(1,data);
        }
    }

    @Override
    public void deleteItem(int position) {
        HomeDutyBean.Data data = homeDutyListAdapter.getItem(position);
        if(data != null){
            showDeleteDialog(data.getId(),data.getChild_id());
        }
    }

    /**
     * Posts id and child_id to DELETE_MY_ITEM. Status 200 shows a toast and reloads through
     * onRefresh. Any other status shows the server's msg in a dialog whose right button only
     * closes it. Network errors produce no feedback.
     */
    private void delete(String id,String child_id){
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("child_id",child_id);
        GsonRequest<BaseBean> request = new GsonRequest<>(Request.Method.POST, Interfaces.DELETE_MY_ITEM,
                BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        showToast("删除成功！");
                        onRefresh();
                    } else {
                        RemindDialog remindDialog = new RemindDialog(context) {
                            @Override
                            public void rightClick() {
                                cancel();
                            }
                        };
                        remindDialog.setDes(response.getMsg());
                        remindDialog.show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true);
        queue.add(request);
    }

    /**
     * When from is 0, it posts to ACCEPT_DUTY with id, child_id, location and address. Any other
     * value posts to ROB_DUTY and also sends the item's current, original and plus/minus price
     * fields and quotation_sort.
     */
    private void setDuty(int from, final HomeDutyBean.Data data){
        String longitude = (String) SharedPreferencesUtils.get("longitude","");
        String latitude = (String) SharedPreferencesUtils.get("latitude","");
        String address = (String) SharedPreferencesUtils.get("address","");
        Map<String,String> params = new HashMap<>();
        params.put("id",data.getId());
        params.put("child_id",data.getChild_id());
        // Built as "longitude,latitude" from the saved preferences. If nothing is saved, both
        // default to "" and the value sent is ",".
        params.put("location",longitude+","+latitude);
        params.put("address",address);
        String url = Interfaces.ROB_DUTY;
        if(from == 0){
            url = Interfaces.ACCEPT_DUTY;
        }else{
            params.put("task_price",data.getTask_price());
            params.put("driver_task_price",data.getDriver_task_price());
            params.put("car_owner_task_price",data.getCar_owner_task_price());
            params.put("plus_and_minus_price",data.getPlus_and_minus_price());
            params.put("driver_plus_and_minus_price",data.getDriver_plus_and_minus_price());
            params.put("car_owner_plus_and_minus_price",data.getCar_owner_plus_and_minus_price());

            params.put("original_task_price",data.getOriginal_task_price());
            params.put("original_driver_task_price",data.getOriginal_driver_task_price());
            params.put("original_car_owner_task_price",data.getOriginal_car_owner_task_price());
            params.put("quotation_sort",data.getQuotation_sort()+"");
        }
        GsonRequest<BaseBean> request = new GsonRequest<>(Request.Method.POST, url,
                BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        // The success message depends on this fragment's tab, not on from. A
                        // successful grab also animates the parent pager to page 0.
                        if(tab == 0){
                            showLongToast("认领成功！请及时完成任务！");
                        }else{
                            showLongToast("抢单成功！请及时完成任务！");
                            ((HomeFragment) getParentFragment()).mViewPager.setCurrentItem(0,true);
                        }
                        // Reloads only this tab. Other pages reload when selected, through
                        // HomeFragment's page-change listener.
                        onRefresh();
                    } else {
                        RemindDialog remindDialog = new RemindDialog(context) {
                            @Override
                            public void rightClick() {
                                cancel();
                            }
                        };
                        remindDialog.setDes(response.getMsg());
                        remindDialog.show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true);
        queue.add(request);
    }

    // 1抢单
    private void showRemindDialog(final int from, final HomeDutyBean.Data data){
        // The right button calls setDuty with the same from and item. The left button is
        // relabelled to open CarListActivity so the user can change cars. The message includes the
        // car number from the stored user info.
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                setDuty(from,data);
            }
        };
        remindDialog.iv_cancel.setVisibility(View.VISIBLE);
        if(from == 0){
            remindDialog.setDes("您当前驾驶"+ UserUtils.getUserInfo().getCar_number()+"，确定用该车认领？");
        }else{
            remindDialog.setDes("您当前驾驶"+ UserUtils.getUserInfo().getCar_number()+"，确定用该车抢单？");
        }
        remindDialog.tv_left.setText("修改车辆");
        remindDialog.tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindDialog.dismiss();
                JumpUtils.jumpToClass(context, CarListActivity.class);
            }
        });
        remindDialog.show();
    }

    /**
     * Asks before deleting; the right button calls delete with both ids.
     */
    private void showDeleteDialog(final String id,final String child_id){
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                delete(id,child_id);
            }
        };
        remindDialog.setDes("确定删除任务？点击确定后任务将被删除！");
        remindDialog.show();
    }
}
