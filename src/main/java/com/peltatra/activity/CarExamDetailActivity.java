/*
 * Read-only detail view of one vehicle exam booking, passed in under "item". It decides which
 * photo blocks and data sections show from the booking's car type and status, fills the text rows,
 * and loads review photos only for the later statuses. Tapping a photo opens it enlarged from the
 * same URL that was loaded, and tapping the phone row dials the applicant. The price field is
 * disabled.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.CarExamListBean;
import com.velrerio.base.BaseActivity;
import com.velrerio.base.BaseDialog;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.ImageUtils;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.ShowBigImageDialog;
import com.velrerio.view.timepicker.CustomDatePicker;
import com.tencent.smtt.sdk.QbSdk;

public class CarExamDetailActivity extends BaseActivity implements View.OnClickListener {

    private EditTextWithDelete et_price;
    private TextView tv_car_no, tv_driver, tv_mobile, tv_company, tv_make_time, tv_driving_type, tv_transmission, tv_fuel, tv_suspension,
            tv_quasi_traction, tv_curb_weight, tv_aduit_time, tv_finish_time, tv_bill_time, tv_tax;
    private LinearLayout layout_data, layout_car, layout_trailer;
    private ImageView iv_car1, iv_car2, iv_trailer1, iv_trailer2;
    private LinearLayout ll_mobile;

    /**
     * Booking shown on screen; null when the Intent has no "item" extra, in which case every row
     * stays empty.
     */
    private CarExamListBean.List item;

    private boolean isBottom;

    private int imageType;

    private BaseDialog upDialog;

    private CustomDatePicker picket_time;
    private ScrollView scroll;

    private String id = "";

    /**
     * Photo URLs kept for the enlarge dialog. They remain empty strings unless the status is 3, 4
     * or 5.
     */
    private String iv_car1_url = "";
    private String iv_car2_url = "";
    private String iv_trailer1_url = "";
    private String iv_trailer2_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_exam);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        iv_car1 = (ImageView) findViewById(R.id.iv_car_1);
        iv_car2 = (ImageView) findViewById(R.id.iv_car_2);
        iv_trailer1 = (ImageView) findViewById(R.id.iv_trailer_1);
        iv_trailer2 = (ImageView) findViewById(R.id.iv_trailer_2);

        iv_car1.setOnClickListener(this);
        iv_car2.setOnClickListener(this);
        iv_trailer1.setOnClickListener(this);
        iv_trailer2.setOnClickListener(this);

        tv_tax = (TextView) findViewById(R.id.tv_tax);
        tv_bill_time = (TextView) findViewById(R.id.tv_bill_time);

        scroll = (ScrollView) findViewById(R.id.scroll);
        ll_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
        ll_mobile.setOnClickListener(this);
        et_price = (EditTextWithDelete) findViewById(R.id.et_price);

        tv_car_no = (TextView) findViewById(R.id.tv_car_no);
        tv_driver = (TextView) findViewById(R.id.tv_driver);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_make_time = (TextView) findViewById(R.id.tv_make_time);
        tv_driving_type = (TextView) findViewById(R.id.tv_driving_type);
        tv_transmission = (TextView) findViewById(R.id.tv_transmission);
        tv_fuel = (TextView) findViewById(R.id.tv_fuel);
        tv_suspension = (TextView) findViewById(R.id.tv_suspension);
        tv_quasi_traction = (TextView) findViewById(R.id.tv_quasi_traction);
        tv_curb_weight = (TextView) findViewById(R.id.tv_curb_weight);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_aduit_time = (TextView) findViewById(R.id.tv_aduit_time);

        layout_data = (LinearLayout) findViewById(R.id.layout_data);
        layout_car = (LinearLayout) findViewById(R.id.layout_car);
        layout_trailer = (LinearLayout) findViewById(R.id.layout_trailer);

        // The price is for display only, so its field is disabled.
        et_price.setEnabled(false);
    }

    @Override
    protected void initData() {
        if (getIntent().getSerializableExtra("item") != null) {
            item = (CarExamListBean.List) getIntent().getSerializableExtra("item");


            // Car type 1 hides the trailer photos, type 2 hides the car photos, and any other type
            // keeps both blocks.
            if (item.getCar_type() == 1) {
                layout_trailer.setVisibility(View.GONE);
            } else if (item.getCar_type() == 2) {
                layout_car.setVisibility(View.GONE);
            }

            // Status 2 hides the data section, and statuses 3 to 5 fill the price and photos. Any
            // other status, such as 1, leaves both visible but unfilled.
            if (item.getStatus() == 2) {
                layout_data.setVisibility(View.GONE);
            }

            if (item.getStatus() == 3 || item.getStatus() == 4 || item.getStatus() == 5) {
                et_price.setText(item.getTotal_amount());

                iv_car1_url = item.getLicense_review_photo();
                iv_car2_url = item.getRoad_review_photo();
                iv_trailer1_url =item.getLicense_review_photo_trailer();
                iv_trailer2_url =item.getRoad_review_photo_trailer();

                // Each photo is loaded into its view from the URL stored above, so the dialog
                // later shows the same image.
                ImageUtils.loadImage(context, iv_car1_url, iv_car1);
                ImageUtils.loadImage(context, iv_car2_url, iv_car2);
                ImageUtils.loadImage(context, iv_trailer1_url, iv_trailer1);
                ImageUtils.loadImage(context, iv_trailer2_url, iv_trailer2);

            }


            id = item.getId();
            // The if chain below replaces this text with a suffix chosen by car type. Type 1 also
            // hides the tax row, and any type other than 1 or 2, such as 3, gets the third suffix.
            tv_car_no.setText(item.getCar_number() + "-" + (item.getCar_type() == 1 ? "车头" : "挂车"));
            if (item.getCar_type() == 1) {
                tv_car_no.setText(item.getCar_number() + "-车头");
                tv_tax.setVisibility(View.GONE);
            } else if (item.getCar_type() == 2) {
                tv_car_no.setText(item.getCar_number() + "-挂头");
            } else {
                tv_car_no.setText(item.getCar_number() + "-整车");
            }

            // Driver and phone rows show the applicant's name and number; the phone row's click
            // dials that same number.
            tv_driver.setText(item.getApply_user_name());
            tv_mobile.setText(item.getApply_user_phone());
            tv_company.setText(item.getGroup_name());
            tv_driving_type.setText(item.getDriving_type_txt());
            tv_transmission.setText(item.getTransmission_txt());
            tv_fuel.setText(item.getFuel_type_txt());
            tv_suspension.setText(item.getSuspension_txt());
            // Both weights are shown as the raw value with a KG unit appended.
            tv_quasi_traction.setText(item.getQuasi_traction_weight() + "KG");
            tv_curb_weight.setText(item.getCurb_weight() + "KG");

            tv_make_time.setText(item.getAppointment_time_txt());

            // Empty finish, bill and audit times are shown as "--" instead of a blank row.
            tv_finish_time.setText(TextUtils.isEmpty(item.getFinish_time_txt()) ? "--" : item.getFinish_time_txt());
            tv_bill_time.setText(TextUtils.isEmpty(item.getBill_time_txt()) ? "--" : item.getBill_time_txt());
            tv_aduit_time.setText(TextUtils.isEmpty(item.getOffice_staff_audit_time_txt()) ? "--" : item.getOffice_staff_audit_time_txt());


        }
    }

    /**
     * Starts X5 web core setup through QbSdk, with callbacks that do nothing when setup ends.
     */
    private void initX5Web() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5初始化完成的回调

            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_car_1:
                // Each photo tap opens a new dialog with the stored URL, which is an empty string
                // for statuses other than 3, 4 or 5.
                new ShowBigImageDialog(context).setImageUrl(iv_car1_url);
                break;

                case R.id.iv_car_2:
                    new ShowBigImageDialog(context).setImageUrl(iv_car2_url);
                break;

            case R.id.iv_trailer_1:
                new ShowBigImageDialog(context).setImageUrl(iv_trailer1_url);
                break;

            case R.id.iv_trailer_2:
                new ShowBigImageDialog(context).setImageUrl(iv_trailer2_url);
                break;

            case R.id.ll_mobile:
                // Dials the applicant's phone that this row shows.
                BaseUtils.callPhone(context, item.getApply_user_phone());
                break;
        }
    }
}
