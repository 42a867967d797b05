/*
 * Shows a paged list of items whose status filter depends on the tab argument, with an optional
 * date range, deletion, and a confirm action. The picker, the clear icon, a successful delete and
 * a successful confirm each end in onRefresh, which clears the adapter and reloads page 1.
 * onRefresh also bumps requestSeq. Each getData call captures that number, and both of its
 * listeners ignore any reply from an earlier refresh, so a late reply cannot land in a freshly
 * cleared list. Page and isEnd follow the same paging rules as onRefresh and onLoadNext.
 */
package com.peltatra.fragment;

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
import com.peltatra.adapter.OilListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.OilListBean;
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

public class OilListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener, OilListAdapter.OnConfirmClickListener {
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerView recyclerView;
    private OilListAdapter oilListAdapter;
    private LinearLayout ll_filter_layout;
    private LinearLayout ll_time_layout;
    private boolean isEnd;
    private int page = 1;
    /**
     * Refresh counter. Only onRefresh increments it. Load-more requests within one refresh share
     * its value, so all of their replies are accepted.
     */
    private int requestSeq;
    private String start_time = "";
    private String end_time = "";
    private TextView tv_time;
    private CustomDateToPicker datePicker;
    private LinearLayout ll_no_data;
    private TextView tv_time_filter;
    private ImageView iv_delete;
    /**
     * Read from the arguments in onViewCreated. Tab 1 sends status "20" and every other tab sends
     * "30". Only tab 2 shows the date filter row.
     */
    private int tab;

    /**
     * Stores tab in the arguments. onViewCreated dereferences getArguments(), so the fragment
     * needs these arguments before its view is created.
     */
    public OilListFragment instance(int tab) {
        OilListFragment fragment = new OilListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oli_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_delete = view.findViewById(R.id.iv_delete);
        tv_time = view.findViewById(R.id.tv_time);
        tv_time_filter = view.findViewById(R.id.tv_time_filter);
        ll_filter_layout = view.findViewById(R.id.ll_filter_layout);
        ll_time_layout = view.findViewById(R.id.ll_time_layout);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        recyclerView = view.findViewById(R.id.rv_list);
        swipeRefreshLayout = view.findViewById(R.id.sr_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        oilListAdapter = new OilListAdapter(context, this);
        recyclerView.setAdapter(oilListAdapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The picker is built before the listeners below, because a click on tv_time_filter calls
        // datePicker.show.
        initDatePicker();
        tab = getArguments().getInt("tab");
        if (tab == 2) {
            ll_filter_layout.setVisibility(View.VISIBLE);
        }
        tv_time_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                datePicker.show(now);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both bounds sends empty strings, which reloads the list without a range
                // and hides the range row.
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
            public void handle(String time) {
                // The result holds start and end days joined by "&". A single day shows one date
                // in the label, but it is still widened to run from 00:00:00 to 23:59:59.
                String[] c = time.split("&");
                if (c[0].equals(c[1])) {
                    tv_time.setText(c[0]);
                    start_time = c[0] + " 00:00:00";
                    end_time = c[1] + " 23:59:59";
                } else {
                    start_time = c[0] + " 00:00:00";
                    end_time = c[1] + " 23:59:59";
                    tv_time.setText(c[0] + "至" + c[1]);
                }
                ll_time_layout.setVisibility(View.VISIBLE);
                onRefresh();
            }
        }, "2020-01-01 00:00", "2030-12-31 00:00");
        datePicker.setIsLoop(true);
    }

    @Override
    public void onRefresh() {
        isEnd = false;
        page = 1;
        // Bumping the sequence before clearing the adapter makes any reply still in flight from
        // the previous refresh drop itself in both listeners.
        requestSeq++;
        oilListAdapter.cleanData();
        getData();
    }

    @Override
    public void onLoadNext() {
        // Once the end is reached, further scroll callbacks do nothing until the next refresh.
        if (isEnd) {
            return;
        }
        page++;
        getData();
    }

    private void getData() {
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadingState(true);
        Map<String, String> map = new HashMap();
        map.put("status", tab == 1 ? "20" : "30");
        map.put("page", page + "");
        map.put("start_time", start_time);
        map.put("end_time", end_time);
        ll_no_data.setVisibility(View.GONE);
        // Captured per request. The listeners compare it with the field so they only act when no
        // refresh has happened since this request was sent.
        final int seq = requestSeq;
        queue.add(new GsonRequest<OilListBean>(Request.Method.POST, Interfaces.OIL_LIST,
                OilListBean.class, map, new Response.Listener<OilListBean>() {
            @Override
            public void onResponse(OilListBean response) {
                if (seq != requestSeq) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingState(false);
                if (response != null && response.getData() != null) {
                    // An empty page 1 shows the no-data view, and an empty later page marks the
                    // end.
                    if (response.getData().getList().size() == 0) {
                        if (page == 1) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            isEnd = true;
                            ll_no_data.setVisibility(View.GONE);
                        }
                    }

                    // Both operands are always evaluated here. A non-200 status or an empty page
                    // adds nothing and sets isEnd, so even an empty first page blocks load-more
                    // until the next refresh.
                    if (response.getStatus() == 200 & response.getData().getList().size() > 0) {
                        oilListAdapter.setData(response.getData().getList());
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
                swipeRefreshLayout.setRefreshing(false);
                // A failure stops the indicators and steps page back. isEnd and the list keep their values.
                recyclerView.setLoadingState(false);
                if (page > 1) {
                    page--;
                }
            }
        }, context, false));
    }

    /**
     * type 1 posts to the card-delete endpoint, and any other type posts to the apply-cancel
     * endpoint. Both take the same single id parameter.
     */
    private void del(int type, String id) {
        Map<String, String> map = new HashMap();
        map.put("id", id);
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST, type == 1 ? Interfaces.OIL_CARD_DEL : Interfaces.OIL_APPLY_CANCLE,
                BaseBean.class, map, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Status 200 shows a toast and reloads page 1. Any other status shows the server
                // message. Network errors are ignored.
                if (response.getStatus() == 200) {
                    showToast("删除成功！");
                    onRefresh();
                } else {
                    showToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true));
    }

    @Override
    public void onConfirmClick(String id) {
        Map<String, String> map = new HashMap();
        map.put("id", id);
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST, Interfaces.OIL_CONFIRM,
                BaseBean.class, map, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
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

    @Override
    public void delete(int type, String id) {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                del(type, id);
            }
        };
        remindDialog.setDes("确定删除该条信息？");
        remindDialog.show();
    }
}
