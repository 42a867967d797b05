/*
 * Shows a paged list of the user's unfinished duties from MY_DUTY_LIST. It asks for status "10"
 * when the tab argument is 0 and "20" otherwise. Adapter callbacks lead to two actions. getDuty
 * either opens a claim dialog for items with status 10 or opens DutyInfoActivity with the item's
 * child_id. deleteItem asks for confirmation and posts DELETE_MY_ITEM. A claim posts the stored
 * location and address to ACCEPT_DUTY, and a successful claim or delete reloads the list from page
 * 1.
 */
package com.peltatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.activity.CarListActivity;
import com.peltatra.activity.DutyInfoActivity;
import com.peltatra.activity.OffLineActivity;
import com.peltatra.adapter.HomeDutyListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.HomeDutyBean;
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

/**
 * 我的任务——未完成任务fragment
 */

public class MyDutyUnFinishFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadNextListener, HomeDutyListAdapter.OnGetDutyClickListener {

    private HomeDutyListAdapter homeDutyListAdapter;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private int tab;
    private int page = 1;
    private LinearLayout ll_no_data;
    private BaseRecyclerView recyclerView;

    /**
     * An instance method that returns a new fragment. That fragment needs its arguments set this
     * way, because onActivityCreated reads "tab" from getArguments() with a default of 0.
     */
    public MyDutyUnFinishFragment newInstance(int tab) {
        MyDutyUnFinishFragment fragment = new MyDutyUnFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_duty, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        recyclerView = view.findViewById(R.id.rv_list);
        swipeRefreshLayout = view.findViewById(R.id.sr_layout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tab = getArguments().getInt("tab", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        homeDutyListAdapter = new HomeDutyListAdapter(context, this);
        homeDutyListAdapter.setFrom(2);
        recyclerView.setAdapter(homeDutyListAdapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        getData();
    }

    /**
     * Requests the current page for this tab's status. Each reply with rows is appended; the list
     * is cleared only by onRefresh.
     */
    private void getData() {
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        Map<String, String> params = new HashMap<>();
        params.put("status", tab == 0 ? "10" : "20");
        params.put("page", String.valueOf(page));
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.MY_DUTY_LIST,
                HomeDutyBean.class, params, new Response.Listener<HomeDutyBean>() {
            @Override
            public void onResponse(HomeDutyBean response) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (response != null) {
                    // The empty view shows only when the first page has no rows. Any other reply
                    // hides it.
                    if (page == 1 && response.getData().size() == 0) {
                        ll_no_data.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_data.setVisibility(View.GONE);
                    }

                    // Rows are appended only for status 200 with items, so an empty or failed page
                    // leaves the list as it is.
                    if (response.getStatus() == 200 & response.getData().size() > 0) {
                        homeDutyListAdapter.setData(response.getData());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                // Moves back to the page that last succeeded so the next scroll asks for the
                // failed page again. For example, page goes 3 to 2 after a failed request for page
                // 3. Page never drops below 1.
                if (page > 1) {
                    page--;
                }
            }
        }, context, false));
    }

    @Override
    public void onRefresh() {
        // The page is reset and the list cleared before fetching, so page 1's rows replace the old
        // list.
        page = 1;
        homeDutyListAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // Always moves to the next page. A page that comes back empty adds no rows, and page stays
        // advanced.
        page++;
        getData();
    }

    @Override
    public void getDuty(int position) {
        // A user whose is_work is 0 cannot claim. They get a toast and are sent to OffLineActivity
        // instead.
        if (UserUtils.getUserInfo().getIs_work() == 0) {
            showLongToast("上班后才能接受任务！");
            JumpUtils.jumpToClass(context, OffLineActivity.class);
            return;
        }
        HomeDutyBean.Data data = homeDutyListAdapter.getItem(position);
        // Status 10 items are offered for claiming. Every other status opens the detail screen
        // keyed by child_id.
        if (data.getStatus() == 10) {
            showRemindDialog(data);
        } else {
            context.startActivity(new Intent(context, DutyInfoActivity.class)
                    .putExtra("id", data.getChild_id()));
        }
    }

    /**
     * The dialog names the car currently driven. The right button claims with that car. The left
     * button closes the dialog and opens CarListActivity instead of claiming.
     */
    private void showRemindDialog(HomeDutyBean.Data data) {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                setDuty(data.getId(), data.getChild_id());
            }
        };
        remindDialog.iv_cancel.setVisibility(View.VISIBLE);
        // The message uses the car number held in the stored user info.
        remindDialog.setDes("您当前驾驶" + UserUtils.getUserInfo().getCar_number() + "，确定用该车认领？");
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

    @Override
    public void deleteItem(int position) {
        HomeDutyBean.Data data = homeDutyListAdapter.getItem(position);
        // The item is looked up by position, and nothing happens when there is none.
        if (data != null) {
            showDeleteDialog(data.getId(), data.getChild_id());
        }
    }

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
     * Same flow as the delete action in the finished list: status 200 shows a toast and reloads,
     * another status shows the server message in a dialog, and a network error does nothing.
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
     * Builds the claim from the last stored longitude, latitude and address. location is
     * "longitude,latitude", so if neither was stored it is just a comma.
     */
    private void setDuty(String id, String child_id) {
        String longitude = (String) SharedPreferencesUtils.get("longitude", "");
        String latitude = (String) SharedPreferencesUtils.get("latitude", "");
        String address = (String) SharedPreferencesUtils.get("address", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("child_id", child_id);
        map.put("location", longitude + "," + latitude);
        map.put("address", address);

        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.ACCEPT_DUTY,
                BaseBean.class, map, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    // A successful claim reloads from page 1 so the claimed item shows its new
                    // state. Any other status only shows the server's message.
                    if (response.getStatus() == 200) {
                        showLongToast("认领成功！请及时完成任务！");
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
}
