/*
 * Shows a form for applying for, or editing, a vehicle inspection appointment, and posts it to the
 * server. When the fragment arguments carry a list item, the form is prefilled from it and
 * submission goes to the edit endpoint with its id. With no arguments, vehicle numbers come from
 * the stored user info and the remaining vehicle fields are fetched. Check and radio listeners
 * keep the integer code fields in step with the widgets. The repair-shop picker fills the shop
 * fields. onClick validates the form and then calls postApply, which builds the request from those
 * fields and the text inputs.
 */
package com.peltatra.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.activity.CarExaminationActivity;
import com.peltatra.adapter.GroupListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.CarCareListBean;
import com.peltatra.bean.CarExamListBean;
import com.peltatra.bean.CarExmOtherData;
import com.peltatra.bean.GroupListBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.utils.TimeUtils;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.timepicker.CustomDatePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarExaminationApplyFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private ScrollView sc_layout;
    private CheckBox cb_trailer, cb_type_1, cb_type_2;
    private RadioGroup rg_qudao, rg_at, rg_oil, rg_suspension;
    private RadioButton rb_qudao1, rb_qudao2, rb_qudao3, rb_at1, rb_at2;
    private RadioButton rb_oil1, rb_oil2, rb_suspension1, rb_suspension2;
    private EditTextWithDelete et_tow, et_repare, et_other;
    private LinearLayout ll_time, ll_factory, ll_mile;
    private TextView tv_car_no1, tv_car_no2, tv_factory, tv_time;
    private ImageView iv_mile;
    private Button bt_post;
    /**
     * Set while a submit request is in flight so repeated taps on the post button are ignored; it
     * is cleared by a non-null response or by the error callback.
     */
    private boolean isLoading;
    private CarCareListBean.List item;
    private CustomDatePicker datePicker;
    /**
     * Vehicle identifiers sent with the request, taken from the edit item or from the user info;
     * they start as empty strings so the parameter map never receives null from the defaults.
     */
    private String car_id = "", car_number = "", trailer_id = "", trailer_number = "";
    /**
     * Shop fields are filled either from the edit item or from the shop picked in showListDialog,
     * and are posted as-is.
     */
    private String maintenance_shop_id = "", maintenance_shop = "";
    private String maintenance_shop_contact_phone = "", maintenance_shop_address = "";
    private String maintenance_shop_contact_person = "", maintenance_shop_longitude = "";
    private String maintenance_shop_latitude = "";
    /**
     * Chooses both the endpoint and whether the "id" parameter is sent in postApply, and whether
     * success closes the activity or clears the form.
     */
    private boolean isEdit;
    private String id = "";
    /**
     * Integer codes posted as strings; the defaults match the radio buttons the radio listener
     * maps to them, e.g. fuel_type 2 corresponds to rb_oil1.
     */
    private int car_type = 1, driving_type = 1, transmission = 1, fuel_type = 2, suspension = 1;

    /**
     * Instance method that builds a fresh fragment rather than configuring this one; the item is
     * stored under "item", and its presence makes onActivityCreated enter edit mode.
     */
    public CarExaminationApplyFragment instance(CarExamListBean.List item) {
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        CarExaminationApplyFragment fragment = new CarExaminationApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_care_exam_apply, container, false);
    }

    /**
     * Binds every widget and registers this fragment as the click, check and radio listener, so
     * that prefill code in onActivityCreated, which runs later, already triggers the colour and
     * code updates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sc_layout = (ScrollView) view.findViewById(R.id.sc_layout);
        cb_trailer = (CheckBox) view.findViewById(R.id.cb_trailer);
        rg_qudao = (RadioGroup) view.findViewById(R.id.rg_qudao);
        rg_at = (RadioGroup) view.findViewById(R.id.rg_at);
        rg_oil = (RadioGroup) view.findViewById(R.id.rg_oil);
        rg_suspension = (RadioGroup) view.findViewById(R.id.rg_suspension);
        cb_type_1 = (CheckBox) view.findViewById(R.id.cb_type_1);
        cb_type_2 = (CheckBox) view.findViewById(R.id.cb_type_2);
        bt_post = (Button) view.findViewById(R.id.bt_post);
        et_tow = (EditTextWithDelete) view.findViewById(R.id.et_tow);
        et_repare = (EditTextWithDelete) view.findViewById(R.id.et_repare);
        et_other = (EditTextWithDelete) view.findViewById(R.id.et_other);
        ll_mile = (LinearLayout) view.findViewById(R.id.ll_mile);
        iv_mile = (ImageView) view.findViewById(R.id.iv_mile);
        ll_factory = (LinearLayout) view.findViewById(R.id.ll_factory);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        tv_car_no1 = (TextView) view.findViewById(R.id.tv_car_no1);
        tv_car_no2 = (TextView) view.findViewById(R.id.tv_car_no2);
        tv_factory = (TextView) view.findViewById(R.id.tv_factory);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        rb_qudao1 = (RadioButton) view.findViewById(R.id.rb_qudao1);
        rb_qudao2 = (RadioButton) view.findViewById(R.id.rb_qudao2);
        rb_qudao3 = (RadioButton) view.findViewById(R.id.rb_qudao3);
        rb_oil1 = (RadioButton) view.findViewById(R.id.rb_oil1);
        rb_oil2 = (RadioButton) view.findViewById(R.id.rb_oil2);
        rb_at1 = (RadioButton) view.findViewById(R.id.rb_at1);
        rb_at2 = (RadioButton) view.findViewById(R.id.rb_at2);
        rb_suspension1 = (RadioButton) view.findViewById(R.id.rb_suspension1);
        rb_suspension2 = (RadioButton) view.findViewById(R.id.rb_suspension2);

        ll_factory.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        bt_post.setOnClickListener(this);
        rg_qudao.setOnCheckedChangeListener(this);
        rg_at.setOnCheckedChangeListener(this);
        rg_oil.setOnCheckedChangeListener(this);
        rg_suspension.setOnCheckedChangeListener(this);
        cb_trailer.setOnCheckedChangeListener(this);
        initStartDatePicker();
        cb_type_1.setOnCheckedChangeListener(this);
        cb_type_2.setOnCheckedChangeListener(this);
        // On a drag inside the scroll view the soft keyboard is hidden; returning false leaves the
        // event to the ScrollView so scrolling still works.
        sc_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        hideKey(v);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Three outcomes: arguments with an item give edit mode; no arguments at all give a new
        // application from user info; arguments without an item run neither branch and leave the
        // defaults.
        if (getArguments() != null) {
            if (getArguments().get("item") != null) {
                isEdit = true;
                CarExamListBean.List item = (CarExamListBean.List) getArguments().get("item");
                car_id = item.getCar_id();
                trailer_id = item.getTrailer_id();
                car_number = item.getCar_number();
                trailer_number = item.getCar_number_trailer();
                tv_car_no1.setText(car_number);
                tv_car_no2.setText(trailer_number);
                // Without a trailer number the trailer checkbox is hidden and the vehicle box is
                // forced on and locked, so at least one part is always selected.
                if (!TextUtils.isEmpty(trailer_number)) {
                    tv_car_no2.setText(trailer_number);
                } else {
                    tv_car_no2.setVisibility(View.GONE);
                    cb_type_2.setVisibility(View.GONE);
                    cb_type_1.setChecked(true);
                    cb_type_1.setEnabled(false);
                }
                car_type = item.getCar_type();
                // car_type 1 checks the vehicle box, 2 the trailer box, and any other value (3 is
                // what onClick produces for both) checks both.
                if (car_type == 1) {
                    cb_type_1.setChecked(true);
                } else if (car_type == 2) {
                    cb_type_2.setChecked(true);
                } else {
                    cb_type_1.setChecked(true);
                    cb_type_2.setChecked(true);
                }
                id = item.getId();
                maintenance_shop = item.getMaintenance_shop();
                maintenance_shop_id = item.getMaintenance_shop_id();
                maintenance_shop_address = item.getMaintenance_shop_address();
                maintenance_shop_contact_phone = item.getMaintenance_shop_contact_phone();
                maintenance_shop_contact_person = item.getMaintenance_shop_contact_person();
                maintenance_shop_longitude = item.getMaintenance_shop_longitude();
                maintenance_shop_latitude = item.getMaintenance_shop_latitude();
                tv_factory.setText(maintenance_shop);
                tv_time.setText(item.getAppointment_time_txt());
                et_other.setText(item.getApplication_remark());
                et_tow.setText(item.getQuasi_traction_weight());
                et_repare.setText(item.getCurb_weight());

                // Setting each radio button fires the RadioGroup listener, which writes the same
                // code back into the field, so field and widget stay consistent.
                driving_type = item.getDriving_type();
                if (driving_type == 1) {
                    rb_qudao1.setChecked(true);
                } else if (driving_type == 2) {
                    rb_qudao2.setChecked(true);
                } else {
                    rb_qudao3.setChecked(true);
                }
                transmission = item.getTransmission();
                if (transmission == 1) {
                    rb_at1.setChecked(true);
                } else {
                    rb_at2.setChecked(true);
                }
                // Fuel codes are mapped crosswise: code 1 selects rb_oil2 and any other value
                // selects rb_oil1, mirroring the radio listener.
                fuel_type = item.getFuel_type();
                if (fuel_type == 1) {
                    rb_oil2.setChecked(true);
                } else {
                    rb_oil1.setChecked(true);
                }
                suspension = item.getSuspension();
                if (suspension == 1) {
                    rb_suspension1.setChecked(true);
                } else {
                    rb_suspension2.setChecked(true);
                }
                bt_post.setText("修改");
            }
        } else {
            // Here the vehicle comes from the logged-in user's info instead of an item, so a user
            // with no bound vehicle gets the reminder dialog and no fetch.
            car_id = UserUtils.getUserInfo().getCar_id();
            car_number = UserUtils.getUserInfo().getCar_number();
            trailer_id = UserUtils.getUserInfo().getTrailer_id();
            trailer_number = UserUtils.getUserInfo().getCar_number_trailer();
            tv_car_no1.setText(car_number);
            if (!TextUtils.isEmpty(trailer_number)) {
                tv_car_no2.setText(trailer_number);
            } else {
                tv_car_no2.setVisibility(View.GONE);
                cb_type_2.setVisibility(View.GONE);
                cb_type_1.setChecked(true);
                cb_type_1.setEnabled(false);
            }
            if (TextUtils.isEmpty(car_number)) {
                showRemindDialog("请先绑定车辆！");
                return;
            }
            // 获取车辆的其他信息
            getCarOtherData();
        }
    }

    /**
     * Builds the appointment picker once per view; the chosen time text is written straight into
     * tv_time, which postApply later sends unchanged as appointment_time.
     */
    private void initStartDatePicker() {
        datePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_time.setText(time);
            }
        }, "2020-1-01 00:00", "2030-01-01 00:00");
        // Hours and minutes are shown so the returned string carries a time of day as well as a
        // date.
        datePicker.showSpecificTime(true); // 显示时和分
        datePicker.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_factory:
                getCompanyData();
                break;
            case R.id.ll_time:
                // Opens the picker with the value from TimeUtils.getAdd1HourTime() as the initial
                // selection.
                datePicker.show(TimeUtils.getAdd1HourTime());
                break;
            case R.id.bt_post:
                // The binding check reads the current user info rather than car_number, so it also
                // blocks an edit when the user no longer has a vehicle bound.
                if (TextUtils.isEmpty(UserUtils.getUserInfo().getCar_number())) {
                    showRemindDialog("请先绑定车辆！");
                    return;
                }
                if (!cb_type_1.isChecked() && !cb_type_2.isChecked()) {
                    showToast("请选择审车部位！");
                    return;
                }
                if (TextUtils.isEmpty(tv_factory.getText().toString())) {
                    showToast("请选择维修厂！");
                    return;
                }
                if (TextUtils.isEmpty(tv_time.getText().toString())) {
                    showToast("请选择预约时间！");
                    return;
                }
                if (TextUtils.isEmpty(et_tow.getText().toString())) {
                    showToast("请填写牵引总质量！");
                    return;
                }
                // Only the exact text "0" is rejected; inputs such as "00" or "0.0" pass and are
                // sent unchanged.
                if (et_tow.getText().toString().equals("0")) {
                    showToast("请填写有效的牵引总质量！");
                    et_tow.setText("");
                    return;
                }
                if (TextUtils.isEmpty(et_repare.getText().toString())) {
                    showToast("请填写整备质量！");
                    return;
                }
                if (et_repare.getText().toString().equals("0")) {
                    showToast("请填写有效的整备质量！");
                    et_repare.setText("");
                    return;
                }
                // The in-flight check comes after validation, so toasts still show while a request
                // is pending.
                if (isLoading) {
                    return;
                }
                // Derives car_type from the two boxes: vehicle only gives 1, trailer only gives 2,
                // both give 3; e.g. with the trailer box hidden, cb_type_1 is forced on and the
                // result is 1.
                if (cb_type_1.isChecked() && !cb_type_2.isChecked()) {
                    car_type = 1;
                }
                if (!cb_type_1.isChecked() && cb_type_2.isChecked()) {
                    car_type = 2;
                }
                if (cb_type_1.isChecked() && cb_type_2.isChecked()) {
                    car_type = 3;
                }
                postApply();
                break;
        }
    }

    /**
     * Collects every form value into POST parameters; the radio codes come from the fields kept by
     * the RadioGroup listener, not from reading the buttons here.
     */
    private void postApply() {
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        String url = Interfaces.CAR_EXAM_APPLY;
        if (isEdit) {
            url = Interfaces.CAR_EXAM_APPLY_EDIT;
            params.put("id", id);
        }
        params.put("car_type", car_type + "");
        params.put("car_id", car_id);
        params.put("car_number", car_number);
        params.put("trailer_id", trailer_id);
        params.put("car_number_trailer", trailer_number);
        // The carry-trailer flag is sent as "1" or "0" from the checkbox even when the checkbox is
        // hidden.
        params.put("is_carry_trailer", cb_trailer.isChecked() ? "1" : "0");
        params.put("maintenance_shop_id", maintenance_shop_id);
        params.put("maintenance_shop", maintenance_shop);
        params.put("maintenance_shop_contact_phone", maintenance_shop_contact_phone);
        params.put("maintenance_shop_address", maintenance_shop_address);
        params.put("maintenance_shop_contact_person", maintenance_shop_contact_person);
        params.put("maintenance_shop_longitude", maintenance_shop_longitude);
        params.put("maintenance_shop_latitude", maintenance_shop_latitude);
        params.put("appointment_time", tv_time.getText().toString());
        params.put("driving_type", driving_type + "");
        params.put("transmission", transmission + "");
        params.put("fuel_type", fuel_type + "");
        params.put("suspension", suspension + "");
        params.put("quasi_traction_weight", et_tow.getText().toString());
        params.put("curb_weight", et_repare.getText().toString());
        params.put("application_remark", et_other.getText().toString());
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST, url, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // isLoading is reset only inside the non-null branch, so a null parsed response
                // leaves further submissions blocked.
                if (response != null) {
                    isLoading = false;
                    if (response.getStatus() == 200) {
                        // An edit closes the hosting activity; a new application clears the text
                        // fields and switches the parent pager to page index 1.
                        if (isEdit) {
                            showToast("修改成功！");
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            showToast("申请成功！");
                            // Only the text inputs are cleared; the shop fields and radio codes
                            // keep their values, but the empty tv_factory forces a new shop choice
                            // before the next submit.
                            tv_factory.setText("");
                            tv_time.setText("");
                            et_other.setText("");
                            et_repare.setText("");
                            et_tow.setText("");
                            // The cast assumes the host is CarExaminationActivity and reads its
                            // public mViewPager.
                            CarExaminationActivity parent = (CarExaminationActivity) getActivity();
                            if (parent != null) {
                                parent.mViewPager.setCurrentItem(1);
                            }
                        }
                    } else {
                        showRemindDialog(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
            }
        }, context, true));
    }

    /**
     * Fetches stored vehicle data by car_id with a GET query string and prefills the weights and
     * radio buttons; the radio changes reach the code fields through the RadioGroup listener.
     */
    private void getCarOtherData() {
        queue.add(new GsonRequest<CarExmOtherData>(Request.Method.GET, Interfaces.CAR_EXAM_OTHER_DATA + "?car_id=" + car_id, CarExmOtherData.class, null, new Response.Listener<CarExmOtherData>() {
            @Override
            public void onResponse(CarExmOtherData response) {
                if (response != null && response.getData() != null) {
                    CarExmOtherData.Data data = response.getData();
                    et_tow.setText(data.getQuasi_traction_weight());
                    et_repare.setText(data.getCurb_weight());
                    // Same mappings as the edit prefill: driving type 1 and 2 select their buttons
                    // and anything else selects the third; fuel type 1 selects rb_oil2.
                    if (data.getDriving_type() == 1) {
                        rb_qudao1.setChecked(true);
                    } else if (data.getDriving_type() == 2) {
                        rb_qudao2.setChecked(true);
                    } else {
                        rb_qudao3.setChecked(true);
                    }
                    if (data.getTransmission() == 1) {
                        rb_at1.setChecked(true);
                    } else {
                        rb_at2.setChecked(true);
                    }
                    if (data.getFuel_type() == 1) {
                        rb_oil2.setChecked(true);
                    } else {
                        rb_oil1.setChecked(true);
                    }
                    if (data.getSuspension() == 1) {
                        rb_suspension1.setChecked(true);
                    } else {
                        rb_suspension2.setChecked(true);
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, leaving the form at its defaults.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false));
    }

    /**
     * Loads the repair shop list with a fixed maintenance_type query value and opens the picker
     * dialog only when data is present.
     */
    private void getCompanyData() {
        queue.add(new GsonRequest<GroupListBean>(Request.Method.GET, Interfaces.REPAIR_FACTORY + "?maintenance_type=4", GroupListBean.class, null, new Response.Listener<GroupListBean>() {
            @Override
            public void onResponse(GroupListBean response) {
                if (response != null && response.getData() != null) {
                    showListDialog(response.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true));
    }

    /**
     * Hides the soft keyboard using the window token of the given view; any attached view of the
     * window works.
     */
    private void hideKey(View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Shows the shop list in a dialog with its search row hidden; choosing an entry copies all
     * seven shop fields, shows the name, and dismisses the dialog.
     */
    private void showListDialog(ArrayList<GroupListBean.Data> data) {
        final BaseDialog dialog = new BaseDialog(context);
        View view = View.inflate(context, R.layout.dialog_list, null);
        dialog.setContentView(view);
        LinearLayout ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        BaseRecyclerView list = (BaseRecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Any scroll state change in the list hides the keyboard, using the dialog's root view for
        // the token.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKey(view);
            }
        });
        GroupListAdapter adapter = new GroupListAdapter(context, new GroupListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(GroupListBean.Data item) {
                maintenance_shop = item.getMaintenance_shop();
                maintenance_shop_id = item.getMaintenance_shop_id();
                maintenance_shop_address = item.getAddress();
                maintenance_shop_contact_phone = item.getContact_phone();
                maintenance_shop_contact_person = item.getContact_person();
                maintenance_shop_longitude = item.getLongitude();
                maintenance_shop_latitude = item.getLatitude();
                tv_factory.setText(maintenance_shop);
                dialog.dismiss();
            }
        });
        list.setAdapter(adapter);
        // The adapter is cleared before the new data is set, so only the shops from this response
        // are listed.
        adapter.cleanData();
        adapter.setData(data);
        dialog.show();
    }

    /**
     * A one-button reminder dialog whose right button only dismisses it; it is used both for
     * server messages and for the no-vehicle case.
     */
    private void showRemindDialog(String content) {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                dismiss();
            }
        };
        remindDialog.setDes(content);
        remindDialog.show();
    }

    /**
     * Handles the two part checkboxes; cb_trailer also reports here, but its id matches no case
     * and nothing happens.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_type_1:
                if (isChecked) {
                    tv_car_no1.setTextColor(context.getResources().getColor(R.color.theme));
                    // With the trailer box hidden (no trailer), the carry-trailer checkbox
                    // visibility is left untouched.
                    if (cb_type_2.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    // The carry-trailer option is offered only when the vehicle alone is selected;
                    // selecting the trailer part as well hides it.
                    if (!cb_type_2.isChecked()) {
                        cb_trailer.setVisibility(View.VISIBLE);
                    } else {
                        cb_trailer.setVisibility(View.GONE);
                    }
                } else {
                    tv_car_no1.setTextColor(context.getResources().getColor(R.color.gray));
                }
                break;
            case R.id.cb_type_2:
                // Checking the trailer part hides the carry-trailer option and unchecking shows it
                // again, regardless of the vehicle box state.
                if (isChecked) {
                    tv_car_no2.setTextColor(context.getResources().getColor(R.color.theme));
                    cb_trailer.setVisibility(View.GONE);
                } else {
                    tv_car_no2.setTextColor(context.getResources().getColor(R.color.gray));
                    cb_trailer.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Converts the checked radio id of each group into its code field; these fields are what
     * postApply sends.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rg_qudao:
                if (checkedId == R.id.rb_qudao1) {
                    driving_type = 1;
                }
                if (checkedId == R.id.rb_qudao2) {
                    driving_type = 2;
                }
                if (checkedId == R.id.rb_qudao3) {
                    driving_type = 3;
                }
                break;
            case R.id.rg_at:
                if (checkedId == R.id.rb_at1) {
                    transmission = 1;
                }
                if (checkedId == R.id.rb_at2) {
                    transmission = 2;
                }
                break;
            // The fuel codes are inverted relative to button order: rb_oil1 gives 2 and rb_oil2
            // gives 1, matching the prefill mapping.
            case R.id.rg_oil:
                if (checkedId == R.id.rb_oil1) {
                    fuel_type = 2;
                }
                if (checkedId == R.id.rb_oil2) {
                    fuel_type = 1;
                }
                break;
            case R.id.rg_suspension:
                if (checkedId == R.id.rb_suspension1) {
                    suspension = 1;
                }
                if (checkedId == R.id.rb_suspension2) {
                    suspension = 2;
                }
                break;
        }
    }
}
