/*
 * Shows a read-only detail view of one car maintenance record that arrives as the "item" extra of
 * the launching Intent. onCreate inflates the layout, initUI binds the views and builds three
 * horizontal photo strips, and initData fills the header fields from the item, locks the inputs,
 * hides the submit button and asks the server for the full record by id. When that POST answers
 * with status 200, the reply fills the photo strips, the remark and mileage fields, the item list
 * and a summed total price. initUI must run before initData, because initData writes into the
 * views and adapters that initUI creates.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.CareItemListAdapter;
import com.peltatra.adapter.ImageAddAdapter;
import com.peltatra.bean.CarCareDetailBean;
import com.peltatra.bean.CarCareListBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.ListViewForScrollView;

import java.util.HashMap;
import java.util.Map;

public class CarCareDetailActivity extends BaseActivity {

    /**
     * Three photo strips, filled by getImageList: the first gets the under_upkeep photos, the
     * second the after_upkeep photos, the third the upkeep_bill photos.
     */
    private RecyclerView img_list_1, img_list_2, img_list_3;
    private ImageAddAdapter imageAddAdapter1, imageAddAdapter2, imageAddAdapter3;
    private CareItemListAdapter careItemListAdapter;
    private ListViewForScrollView list_item;
    private EditTextWithDelete et_other,et_mile;
    private TextView tv_car_no, tv_driver, tv_mobile, tv_company, tv_apply_time, tv_all_price, tv_make_time, tv_bill_time;;
    private Button bt_post;
    /**
     * Record passed in by the caller; it stays null when the "item" extra is absent, and then
     * nothing on the screen is filled.
     */
    private CarCareListBean.List item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_care);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        list_item = findViewById(R.id.list_item);
        tv_all_price = findViewById(R.id.tv_all_price);
        // The submit button is bound to the view id tv_post, not bt_post.
        bt_post = findViewById(R.id.tv_post);
        et_other = findViewById(R.id.et_other);

        tv_car_no = findViewById(R.id.tv_car_no);
        tv_driver = findViewById(R.id.tv_driver);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_company = findViewById(R.id.tv_company);
        tv_apply_time = findViewById(R.id.tv_apply_time);
        tv_make_time = findViewById(R.id.tv_make_time);
        tv_bill_time = findViewById(R.id.tv_bill_time);
        et_mile = findViewById(R.id.et_mile);

        img_list_1 = findViewById(R.id.img_list_1);
        img_list_2 = findViewById(R.id.img_list_2);
        img_list_3 = findViewById(R.id.img_list_3);
        // Adapters start with null data; photos arrive one at a time through addImg once the
        // detail reply comes back.
        imageAddAdapter1 = new ImageAddAdapter(context, null);
        imageAddAdapter2 = new ImageAddAdapter(context, null);
        imageAddAdapter3 = new ImageAddAdapter(context, null);
        img_list_1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        img_list_1.setAdapter(imageAddAdapter1);
        img_list_2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        img_list_2.setAdapter(imageAddAdapter2);
        img_list_3.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        img_list_3.setAdapter(imageAddAdapter3);

    }

    @Override
    protected void initData() {
        // Without the "item" extra, no adapter is attached to list_item and no request is sent.
        if (getIntent().getSerializableExtra("item") != null) {
            item = (CarCareListBean.List) getIntent().getSerializableExtra("item");
            careItemListAdapter = new CareItemListAdapter(context, null);
            list_item.setAdapter(careItemListAdapter);
            // Appends one of two labels to the plate number: car_type 1 picks the first label, and
            // any other value picks the second.
            tv_car_no.setText(item.getCar_number() + "-" + (item.getCar_type() == 1 ? "车头" : "挂车"));
            tv_driver.setText(item.getApply_user_name());
            tv_mobile.setText(item.getApply_user_phone());
            tv_company.setText(item.getGroup_name());
            tv_apply_time.setText(item.getApply_time());
            tv_make_time.setText(item.getAppointment_time());
            tv_bill_time.setText(item.getBill_time());

            // This screen only displays a record, so image editing, both text inputs and the
            // submit button are all switched off before the data loads.
            imageAddAdapter1.setEdit(false);
            imageAddAdapter2.setEdit(false);
            imageAddAdapter3.setEdit(false);
            et_mile.setEnabled(false);
            et_other.setEnabled(false);
            bt_post.setVisibility(View.GONE);

            // The list item carries only summary fields; photos, remark, mileage and program lines
            // come from this second request.
            getItemData(item.getId());
        }
    }

    private void getItemData(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // POST with a single "id" parameter; the reply is parsed into CarCareDetailBean.
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.CAR_CARE_DETAIL, CarCareDetailBean.class, map, new Response.Listener<CarCareDetailBean>() {
            @Override
            public void onResponse(CarCareDetailBean bean) {
                // A null reply is ignored. A status other than 200 only shows the server message,
                // and every field keeps what initData set.
                if (bean != null) {
                    if (bean.getStatus() == 200) {
                        // Reads the nested data and info objects without null checks, so a 200
                        // reply is expected to contain both.
                        CarCareDetailBean.Info info = bean.getData().getInfo();
                        getImageList(info);
                        et_other.setText(info.getMaintenance_shop_remark());
                        et_mile.setText(info.getKilometers());
                        // setData replaces the rows, and notifyDataSetChanged then redraws the
                        // list.
                        careItemListAdapter.setData(info.getUpkeep_program());
                        careItemListAdapter.notifyDataSetChanged();
                        // Sums each program line's amount string parsed as a float. Example:
                        // amounts "120.5" and "80" give 200.5, shown as "200.5" plus the currency
                        // suffix. An empty program list shows "0.0" plus the suffix.
                        float amount = 0;
                        for (int i = 0; i < info.getUpkeep_program().size(); i++) {
                            amount += Float.parseFloat(info.getUpkeep_program().get(i).getAmount());
                        }
                        tv_all_price.setText(amount + "元");
                    } else {
                        showToast(bean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false));
    }

    /**
     * Adds each non-empty photo URL to its strip in field order 1, 2, 3. TextUtils.isEmpty also
     * treats null as empty, so missing photos are skipped and a strip can hold zero to three
     * images.
     */
    private void getImageList(CarCareDetailBean.Info info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.getUnder_upkeep_photo1())) {
                imageAddAdapter1.addImg(info.getUnder_upkeep_photo1());
            }
            if (!TextUtils.isEmpty(info.getUnder_upkeep_photo2())) {
                imageAddAdapter1.addImg(info.getUnder_upkeep_photo2());
            }
            if (!TextUtils.isEmpty(info.getUnder_upkeep_photo3())) {
                imageAddAdapter1.addImg(info.getUnder_upkeep_photo3());
            }
            if (!TextUtils.isEmpty(info.getAfter_upkeep_photo1())) {
                imageAddAdapter2.addImg(info.getAfter_upkeep_photo1());
            }
            if (!TextUtils.isEmpty(info.getAfter_upkeep_photo2())) {
                imageAddAdapter2.addImg(info.getAfter_upkeep_photo2());
            }
            if (!TextUtils.isEmpty(info.getAfter_upkeep_photo3())) {
                imageAddAdapter2.addImg(info.getAfter_upkeep_photo3());
            }
            if (!TextUtils.isEmpty(info.getUpkeep_bill_photo1())) {
                imageAddAdapter3.addImg(info.getUpkeep_bill_photo1());
            }
            if (!TextUtils.isEmpty(info.getUpkeep_bill_photo2())) {
                imageAddAdapter3.addImg(info.getUpkeep_bill_photo2());
            }
            if (!TextUtils.isEmpty(info.getUpkeep_bill_photo3())) {
                imageAddAdapter3.addImg(info.getUpkeep_bill_photo3());
            }
        }
    }

}
