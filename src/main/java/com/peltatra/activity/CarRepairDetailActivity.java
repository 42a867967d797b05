/*
 * Shows one repair record, passed as the "item" extra, in read-only form. It fills the text
 * fields, locks the price field and the four photo rows, and loads the photos by the record's id.
 * When the "isConfirm" extra is true, it shows a post button that sends a confirmation. The id,
 * car_kind, maintenance_shop and car_number fields carry values from initData to onConfirmClick,
 * so the button works only after initData has read an item.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.ImageAddAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.ImageListBean;
import com.peltatra.bean.RepairListBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class CarRepairDetailActivity extends BaseActivity {
    private TextView tv_post;
    private EditText et_price;
    private TextView tv_car_no;
    private TextView tv_driver;
    private TextView tv_mobile;
    private TextView tv_company;
    private TextView tv_make_time;
    private TextView tv_repair_time;
    private TextView tv_finish_time;
    /**
     * The four photo rows, in the order getImageList fills them: before the repair, during it,
     * after it, and the bill photos.
     */
    private ImageAddAdapter imageAddAdapter1;
    private ImageAddAdapter imageAddAdapter2;
    private ImageAddAdapter imageAddAdapter3;
    private ImageAddAdapter imageAddAdapter4;
    private RecyclerView img_list_1;
    private RecyclerView img_list_2;
    private RecyclerView img_list_3;
    private RecyclerView img_list_4;
    /**
     * These start empty and are filled only when an item is present. Without an item the confirm
     * button is never wired up, so they are never sent empty.
     */
    private String id = "";
    private String car_kind = "";
    private String maintenance_shop = "";
    private String car_number = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_post = findViewById(R.id.tv_post);
        et_price = findViewById(R.id.et_price);
        tv_car_no = findViewById(R.id.tv_car_no);
        tv_driver = findViewById(R.id.tv_driver);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_company = findViewById(R.id.tv_company);
        tv_make_time = findViewById(R.id.tv_make_time);
        tv_repair_time = findViewById(R.id.tv_repair_time);
        tv_finish_time = findViewById(R.id.tv_finish_time);
        img_list_1 = findViewById(R.id.img_list_1);
        img_list_2 = findViewById(R.id.img_list_2);
        img_list_3 = findViewById(R.id.img_list_3);
        img_list_4 = findViewById(R.id.img_list_4);

        imageAddAdapter1 = new ImageAddAdapter(context, null);
        imageAddAdapter2 = new ImageAddAdapter(context, null);
        imageAddAdapter3 = new ImageAddAdapter(context, null);
        imageAddAdapter4 = new ImageAddAdapter(context, null);
        // Each photo row scrolls horizontally, and none is reversed.
        img_list_1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        img_list_1.setAdapter(imageAddAdapter1);
        img_list_2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        img_list_2.setAdapter(imageAddAdapter2);
        img_list_3.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        img_list_3.setAdapter(imageAddAdapter3);
        img_list_4.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        img_list_4.setAdapter(imageAddAdapter4);
    }

    @Override
    protected void initData() {
        // The adapters are made non-editable before any photo arrives, so the user can view the
        // images but cannot add or remove them.
        imageAddAdapter1.setEdit(false);
        imageAddAdapter2.setEdit(false);
        imageAddAdapter3.setEdit(false);
        imageAddAdapter4.setEdit(false);
        et_price.setEnabled(false);
        // Without an item every field stays blank, no photo request is made, and the post button
        // is not made visible here.
        if (getIntent().getSerializableExtra("item") != null) {
            RepairListBean.List item = (RepairListBean.List) getIntent().getSerializableExtra("item");
            id = item.getId();
            // Concatenating with "" turns car_kind into a String whatever its type. A null value
            // becomes "null".
            car_kind = "" + item.getCar_kind();
            maintenance_shop = item.getMaintenance_shop();
            car_number = item.getCar_number();
            tv_car_no.setText(item.getCar_number());
            tv_driver.setText(item.getDriver_name());
            tv_mobile.setText(item.getDriver_phone());
            tv_company.setText(item.getGroup_name());
            tv_make_time.setText(item.getAppointment_time_txt());
            tv_repair_time.setText(item.getBill_time_txt());
            tv_finish_time.setText(item.getFinish_time_txt());
            // The request is asynchronous, so setting the price on the next line does not wait for
            // the photos.
            getImageList(id);
            et_price.setText(item.getBill_amount());
            // Confirmation is offered only when the caller asks for it. The extra defaults to
            // false.
            if (getIntent().getBooleanExtra("isConfirm", false)) {
                tv_post.setVisibility(View.VISIBLE);
                tv_post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConfirmClick();
                    }
                });
            }
        }
    }

    /**
     * Sends a GET with the id appended to the URL as the query parameter "id". Each of the twelve
     * photo fields is added to its row only when it is neither null nor empty, in the order
     * photo1, photo2, photo3. For example, before-repair photos 1 and 3 with an empty photo 2 give
     * row 1 two images, in the order 1 then 3.
     */
    private void getImageList(String id) {
        GsonRequest gsonRequest = new GsonRequest(Request.Method.GET, Interfaces.REPAIR_IMG_LIST + "?id=" + id, ImageListBean.class, null, new Response.Listener<ImageListBean>() {
            @Override
            public void onResponse(ImageListBean response) {
                // A failed status or missing data leaves all four rows empty, and nothing is shown
                // to the user.
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    // Before-repair photos go to the first row.
                    if (!TextUtils.isEmpty(response.getData().getBefore_maintenance_photo1())) {
                        imageAddAdapter1.addImg(response.getData().getBefore_maintenance_photo1());
                    }
                    if (!TextUtils.isEmpty(response.getData().getBefore_maintenance_photo2())) {
                        imageAddAdapter1.addImg(response.getData().getBefore_maintenance_photo2());
                    }
                    if (!TextUtils.isEmpty(response.getData().getBefore_maintenance_photo3())) {
                        imageAddAdapter1.addImg(response.getData().getBefore_maintenance_photo3());
                    }
                    // Photos taken during the repair go to the second row.
                    if (!TextUtils.isEmpty(response.getData().getUnder_maintenance_photo1())) {
                        imageAddAdapter2.addImg(response.getData().getUnder_maintenance_photo1());
                    }
                    if (!TextUtils.isEmpty(response.getData().getUnder_maintenance_photo2())) {
                        imageAddAdapter2.addImg(response.getData().getUnder_maintenance_photo2());
                    }
                    if (!TextUtils.isEmpty(response.getData().getUnder_maintenance_photo3())) {
                        imageAddAdapter2.addImg(response.getData().getUnder_maintenance_photo3());
                    }
                    // After-repair photos go to the third row.
                    if (!TextUtils.isEmpty(response.getData().getAfter_maintenance_photo1())) {
                        imageAddAdapter3.addImg(response.getData().getAfter_maintenance_photo1());
                    }
                    if (!TextUtils.isEmpty(response.getData().getAfter_maintenance_photo2())) {
                        imageAddAdapter3.addImg(response.getData().getAfter_maintenance_photo2());
                    }
                    if (!TextUtils.isEmpty(response.getData().getAfter_maintenance_photo3())) {
                        imageAddAdapter3.addImg(response.getData().getAfter_maintenance_photo3());
                    }
                    // Bill photos go to the fourth row.
                    if (!TextUtils.isEmpty(response.getData().getMaintenance_bill_photo1())) {
                        imageAddAdapter4.addImg(response.getData().getMaintenance_bill_photo1());
                    }
                    if (!TextUtils.isEmpty(response.getData().getMaintenance_bill_photo2())) {
                        imageAddAdapter4.addImg(response.getData().getMaintenance_bill_photo2());
                    }
                    if (!TextUtils.isEmpty(response.getData().getMaintenance_bill_photo3())) {
                        imageAddAdapter4.addImg(response.getData().getMaintenance_bill_photo3());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false);
        queue.add(gsonRequest);
    }

    /**
     * Posts the id, car kind, repair shop and car number captured by initData. Prefixing "" turns
     * a null shop into the text "null".
     */
    public void onConfirmClick() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("car_kind", "" + car_kind);
        map.put("maintenance_shop", "" + maintenance_shop);
        map.put("car_number", car_number);
        GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, Interfaces.REPAIR_CONFIRM, BaseBean.class, map, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        // On success the screen closes and a toast confirms it. Any other status
                        // shows the server's message and keeps the screen open.
                        finish();
                        showToast("确认成功！");
                    } else {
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
}
