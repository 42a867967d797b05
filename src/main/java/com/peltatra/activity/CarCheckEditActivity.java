/*
 * Lets the user fill in a monthly inspection checklist for the car in the "data" extra, optionally
 * switch to another car, sign, and submit. initData shows the header and getItemList fetches the
 * subjects, turning each one into a CarCheckItemBean with is_rectify 1 and empty reason and
 * rectify text. A row tap comes back through check(): type 0 resets that row, and any other type
 * opens CarCheckUnActivity with the row position as request code, so onActivityResult can write
 * the answer back into the same row. The submit button opens SignNewActivity with request code
 * 100, and a non-empty signature URL triggers postData after 500 ms. carCheckItemBeans is the
 * shared state that the adapter, jump, onActivityResult and postData all index by row position.
 */
package com.peltatra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.BaseListAdapter;
import com.peltatra.adapter.CheckItemListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.BaseListBean;
import com.peltatra.bean.CarCheckItemBean;
import com.peltatra.bean.CarCheckItemListBean;
import com.peltatra.bean.CarCheckListBean;
import com.peltatra.bean.CarHistoryListBean;
import com.peltatra.utils.BaseDataUtils;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.base.BaseDialog;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarCheckEditActivity extends BaseActivity implements View.OnClickListener, CheckItemListAdapter.OnItemClickListener {

    /**
     * Inspection record from the Intent; the car picker overwrites its car id and number, and
     * postData reads them from here.
     */
    private CarCheckListBean.Data data;
    private ListViewForScrollView list;
    private TextView tv_driver, tv_car_name, tv_time;
    private LinearLayout ll_change_car;
    private BaseListAdapter baseListAdapter;
    /**
     * Picker entries built from carLists; an empty list means the cars have not been fetched yet,
     * which onClick uses to decide whether to request them.
     */
    private ArrayList<BaseListBean> cars = new ArrayList<>();
    private ArrayList<CarHistoryListBean.Data> carLists = new ArrayList<>();
    /**
     * One bean per checklist subject, in server order; the list index equals the adapter row
     * position and the request code used by jump.
     */
    private ArrayList<CarCheckItemBean> carCheckItemBeans = new ArrayList<>();
    private Button bt_post;
    private CheckItemListAdapter checkItemListAdapter;
    /**
     * Signature image URL returned by SignNewActivity and sent as "sign_img".
     */
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_edit);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        list = findViewById(R.id.list);
        bt_post = findViewById(R.id.bt_post);
        ll_change_car = findViewById(R.id.ll_change_car);
        tv_car_name = findViewById(R.id.tv_car_name);
        tv_driver = findViewById(R.id.tv_driver);
        tv_time = findViewById(R.id.tv_time);

        ll_change_car.setOnClickListener(this);
        bt_post.setOnClickListener(this);
        checkItemListAdapter = new CheckItemListAdapter(context, this);
        list.setAdapter(checkItemListAdapter);
    }

    @Override
    protected void initData() {
        data = (CarCheckListBean.Data) getIntent().getSerializableExtra("data");
        if (data != null) {
            tv_car_name.setText(data.getCar_number());
            tv_driver.setText(data.getReal_name());
            tv_time.setText(data.getInspection_time() + "月份");
        }

        getItemList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change_car:
                // The first tap fetches the car list, and getCarList opens the dialog itself when
                // the reply arrives; later taps reuse the cached entries without a request.
                if (cars.size() == 0) {
                    getCarList();
                } else {
                    showListDialog(cars);
                }
                break;
            case R.id.bt_post:
                // Request code 100 is what onActivityResult uses to tell the signature result
                // apart from row results.
                startActivityForResult(new Intent(context, SignNewActivity.class), 100);
                break;
        }
    }

    private void jump(int position) {
        // The row position doubles as the request code, so the result can be matched to the row
        // that launched it.
        startActivityForResult(new Intent(context, CarCheckUnActivity.class).putExtra("data", carCheckItemBeans.get(position)), position);
    }

    private void getItemList() {
        Map<String, String> map = new HashMap<>();
        map.put("car_id", data.getCar_id());
        map.put("inspection_time", data.getInspection_time());
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.CAR_CHECK_ITEM_LIST, CarCheckItemListBean.class, map, new Response.Listener<CarCheckItemListBean>() {
            @Override
            public void onResponse(CarCheckItemListBean bean) {
                if (bean != null && bean.getData() != null) {
                    if (bean.getStatus() == 200) {
                        // Each subject becomes a bean with is_rectify 1 and empty reason and
                        // rectify content, the same values check() restores for type 0. Beans are
                        // appended to the existing list.
                        for (int i = 0; i < bean.getData().size(); i++) {
                            CarCheckItemBean carCheckItemBean = new CarCheckItemBean();
                            carCheckItemBean.setSubject_id(bean.getData().get(i).getId());
                            carCheckItemBean.setIs_rectify(1);
                            carCheckItemBean.setUnqualified_reason("");
                            carCheckItemBean.setName(bean.getData().get(i).getSubject());
                            carCheckItemBean.setRectify_content("");
                            carCheckItemBeans.add(carCheckItemBean);
                        }
                        checkItemListAdapter.setData(carCheckItemBeans);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false));
    }

    private void getCarList() {
        Map<String, String> map = new HashMap<>();
        map.put("inspection_time", data.getInspection_time());
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.CAR_CHECK_CAR_LIST, CarHistoryListBean.class, map, new Response.Listener<CarHistoryListBean>() {
            @Override
            public void onResponse(CarHistoryListBean bean) {
                if (bean != null && bean.getData() != null) {
                    if (bean.getStatus() == 200) {
                        // Both lists are cleared before rebuilding, so a repeated load replaces
                        // the entries instead of duplicating them.
                        carLists.clear();
                        cars.clear();
                        carLists.addAll(bean.getData());
                        // Maps each car to an id and name pair, with car_id as id and car_number
                        // as name, which is the shape BaseListAdapter shows.
                        for (int i = 0; i < carLists.size(); i++) {
                            BaseListBean baseListBean = new BaseListBean();
                            baseListBean.setId(carLists.get(i).getCar_id());
                            baseListBean.setName(carLists.get(i).getCar_number());
                            cars.add(baseListBean);
                        }
                        showListDialog(cars);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false));
    }

    private void postData() {
        Map<String, String> map = new HashMap<>();
        map.put("car_id", data.getCar_id());
        map.put("car_number", data.getCar_number());
        map.put("inspection_time", data.getInspection_time());
        map.put("sign_img", imgUrl);
        // The whole checklist is sent as one JSON array string made by Gson from the beans'
        // fields.
        map.put("subject_list", new Gson().toJson(carCheckItemBeans));
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.CAR_CHECK_CAR_POST, BaseBean.class, map, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                if (bean != null) {
                    if (bean.getStatus() == 200) {
                        showLongToast("提交成功！");
                        finish();
                    } else {
                        showToast(bean.getMsg());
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
     * Builds a searchable picker over listBeans. Picking a car dismisses the dialog, shows the new
     * plate, records the choice under "car_list" in BaseDataUtils, and writes the id and number
     * into data for postData.
     */
    private void showListDialog(ArrayList<BaseListBean> listBeans) {
        BaseDialog dialog = new BaseDialog(context);
        View view = View.inflate(context, R.layout.dialog_list, null);
        dialog.setContentView(view);
        Button bt_cancel = view.findViewById(R.id.bt_cancel);
        BaseRecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change hides the soft keyboard that the search field may have
                // opened.
                hideKey(view);
            }
        });
        baseListAdapter = new BaseListAdapter(context, new BaseListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(BaseListBean bean) {
                dialog.dismiss();
                tv_car_name.setText(bean.getName());
                BaseDataUtils.addBaseDatas("car_list", bean.getId(), bean.getName());
                data.setCar_id(bean.getId());
                data.setCar_number(bean.getName());

            }
        });
        list.setAdapter(baseListAdapter);
        // Gives the adapter the entries stored under "car_list", the same key the pick handler
        // writes to.
        baseListAdapter.setHeadLabel("car_list", BaseDataUtils.getDatas("car_list"));
        EditTextWithDelete et_key = view.findViewById(R.id.et_key);
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty key restores the full list. Otherwise it keeps names containing the key
                // as a case-sensitive substring. Example: key "12" keeps "A123" and "B812" and
                // drops "C345".
                ArrayList<BaseListBean> baseListBeans = new ArrayList<>();
                String key = s.toString();
                if (key.equals("")) {
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(listBeans);
                } else {
                    for (int i = 0; i < listBeans.size(); i++) {
                        if (listBeans.get(i).getName().contains(key)) {
                            baseListBeans.add(listBeans.get(i));
                        }
                    }
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(baseListBeans);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fills the list before showing, so the dialog opens with every car before any typing.
        baseListAdapter.cleanData();
        baseListAdapter.setData(listBeans);
        dialog.show();
    }


    private void hideKey(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Signature branch: a null Intent or an empty imgUrl submits nothing. Otherwise postData
        // runs 500 ms later on a Handler bound to this thread.
        if (requestCode == 100) {
            if (data != null) {
                imgUrl = data.getStringExtra("imgUrl");
                if (!TextUtils.isEmpty(imgUrl)) {
                    showToast("准备提交信息...");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            postData();
                        }
                    }, 500);
                }
            }
        } else {
            // Row branch, where requestCode is the row position. A returned Intent copies "id" and
            // "des"; an empty "unDes" sets is_rectify 1 with no rectify text, and a non-empty one
            // sets is_rectify 0 and stores it.
            if (data != null) {
                carCheckItemBeans.get(requestCode).setSubject_id(data.getStringExtra("id"));
                carCheckItemBeans.get(requestCode).setUnqualified_reason(data.getStringExtra("des"));
                if (TextUtils.isEmpty(data.getStringExtra("unDes"))) {
                    carCheckItemBeans.get(requestCode).setIs_rectify(1);
                    carCheckItemBeans.get(requestCode).setRectify_content("");
                } else {
                    carCheckItemBeans.get(requestCode).setIs_rectify(0);
                    carCheckItemBeans.get(requestCode).setRectify_content(data.getStringExtra("unDes"));
                }
                checkItemListAdapter.notifyDataSetChanged();
            } else {
                // When the child returns no Intent, the row goes back to is_rectify 1 with empty
                // reason and rectify text.
                carCheckItemBeans.get(requestCode).setIs_rectify(1);
                carCheckItemBeans.get(requestCode).setUnqualified_reason("");
                carCheckItemBeans.get(requestCode).setRectify_content("");
                checkItemListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void check(int type, int position) {
        if (type == 0) {
            carCheckItemBeans.get(position).setRectify_content("");
            carCheckItemBeans.get(position).setUnqualified_reason("");
            carCheckItemBeans.get(position).setIs_rectify(1);
            checkItemListAdapter.notifyDataSetChanged();
        } else {
            jump(position);
        }
    }
}
