/*
 * Lists the cars the user can bind, filters them by the typed car number, and binds the chosen one
 * after a confirmation dialog. getCarList fetches the lists once into allListBeans and gives them
 * to the adapter. Each edit of the search box runs getFilterData, which rebuilds filterListBeans
 * from allListBeans. A tap reaches onItemClick through the adapter callback, opens a RemindDialog,
 * and its right button calls bindCar, which updates the cached user and returns the choice to the
 * caller.
 */
package com.peltatra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.CarListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.CarListBean;
import com.peltatra.bean.UserBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.EditTextWithDelete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarListActivity extends BaseActivity implements CarListAdapter.OnItemClickListener{
    private BaseRecyclerView list;
    private CarListAdapter carListAdapter;
    private EditTextWithDelete et_car_no;
    /**
     * Reused for each search: it is cleared and refilled, and the same list object goes to the
     * adapter each time.
     */
    private List<CarListBean.CarItem> filterListBeans = new ArrayList<>();
    /**
     * The full, unfiltered set. Only getCarList fills it, and every search works from it.
     */
    private List<CarListBean.CarItem> allListBeans = new ArrayList<>();
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        carListAdapter = new CarListAdapter(context, CarListActivity.this);
        list.setAdapter(carListAdapter);

        et_car_no = findViewById(R.id.et_car_no);
        et_car_no.setRawInputType(2);

        // Any change in scroll state hides the keyboard for the search box, provided the input
        // method is active.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(et_car_no.getApplicationWindowToken(), 0);
                }
            }
        });
        et_car_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke and deletion, so the list always matches the current
                // text.
                getFilterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {
        getCarList();
    }

    /**
     * Keeps each car whose number contains the text as a substring, case-sensitively, in the order
     * of allListBeans. For example, "A1" keeps "XA123" but not "A21". An empty text is contained
     * in every string, so clearing the box shows every car again, as one merged list.
     */
    private void getFilterData(String text) {
        filterListBeans.clear();
        for (int i = 0; i < allListBeans.size(); i++) {
            if (allListBeans.get(i).getCar_number().contains(text)) {
                filterListBeans.add(allListBeans.get(i));
            }
        }
        carListAdapter.setData(filterListBeans);
    }

    @Override
    public void onItemClick(String id, String name) {
        showDialog(id, name);
    }

    /**
     * The dialog asks to confirm binding the named car. Only its right button triggers the bind
     * request.
     */
    private void showDialog(String id, String name) {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                bindCar(id, name);
            }
        };
        remindDialog.setDes("确定要绑定" + name + "?");
        remindDialog.show();
    }

    /**
     * Only car_id is sent. The name is used afterwards to update the cached user and to fill the
     * result intent.
     */
    private void bindCar(String id, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("car_id", id);
        GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, Interfaces.CAR_BIND, BaseBean.class, map, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    // On success the cached user gets the new car id and number, so later reads of
                    // UserUtils see it. Result code 1 then returns the car's id and name to the
                    // caller.
                    if (response.getStatus() == 200) {
                        showToast("绑定成功！");
                        UserBean.Data userData = UserUtils.getUserInfo();
                        userData.setCar_number(name);
                        userData.setCar_id(id);
                        UserUtils.setUserInfo(userData);
                        Intent intent = new Intent();
                        intent.putExtra("id", id);
                        intent.putExtra("name", name);
                        setResult(1, intent);
                        finish();
                    } else {
                        // A non-200 status shows the server's message and leaves the screen open.
                        // A null response does nothing.
                        showToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true);
        queue.add(gsonRequest);
    }

    /**
     * Posts with no parameters. It is called once, from initData, which matters because each
     * success appends to allListBeans rather than replacing it.
     */
    private void getCarList() {
        GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, Interfaces.CAR_LIST, CarListBean.class, null, new Response.Listener<CarListBean>() {
            @Override
            public void onResponse(CarListBean response) {
                // If any check fails, allListBeans stays empty, so the list and every search show
                // nothing.
                if (response != null && response.getData() != null && response.getStatus() == 200) {
                    // allListBeans holds car_list first and then bind_list, while the adapter gets
                    // the two lists separately, with bind_list first.
                    allListBeans.addAll(response.getData().getCar_list());
                    allListBeans.addAll(response.getData().getBind_list());
                    carListAdapter.addData(response.getData().getBind_list(), response.getData().getCar_list());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false);
        queue.add(gsonRequest);
    }
}
