/*
 * Collects a car-care application for the user's bound car and posts it, either as a new
 * application or as an edit of an item passed in the fragment arguments. onViewCreated binds the
 * views, the date picker and the type and checkbox listeners. onActivityCreated then fills those
 * views from the stored item in edit mode, which fires the same listeners. The factory chooser
 * fills a set of factory fields that postApply later sends alongside the form text, and the
 * appointment picker writes straight into tv_time. After a successful post, an edit closes the
 * activity, while a new application clears the form and switches the host pager.
 */
package com.peltatra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.activity.CarCareActivity;
import com.peltatra.adapter.GroupListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.CarCareListBean;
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
import com.velrerio.view.WarpLinearLayout;
import com.velrerio.view.timepicker.CustomDatePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 保养申请
 */
public class CarCareApplyFragment extends BaseFragment implements View.OnClickListener {

    private CheckBox cb_type_1, cb_type_2, cb_type_3, cb_type_4, cb_type_5, cb_type_6;
    private EditTextWithDelete et_mile, et_other;
    private Button bt_post;
    private RadioButton rb_1, rb_2;
    private WarpLinearLayout type_layout;
    private ImageView iv_mile;
    private RadioGroup rg_type;

    private LinearLayout ll_mile, ll_factory, ll_time;

    private TextView tv_factory, tv_car_no, tv_time;
    /**
     * Details of the chosen factory, set by the list dialog or from the edited item and sent
     * unchanged by postApply; they stay empty strings until a factory is picked.
     */
    private String factoryId = "", factoryAddress = "", factoryMobile = "", factorier = "", factoryLat = "", factoryLng = "";
    private String id = "";
    /**
     * Vehicle type sent as car_type: 1 when rb_type_1 is checked, 2 otherwise. The radio listener
     * and the edited item keep it in sync.
     */
    private int type = 1;
    /**
     * Reused buffer for the checked item labels; it is cleared at the start of each postApply so
     * labels from an earlier submission are not sent again.
     */
    List<String> careTypes = new ArrayList<>();

    private CustomDatePicker datePicker;

    /**
     * True only when an item arrived in the arguments; it switches postApply to the edit URL and
     * makes a successful post finish the activity.
     */
    private boolean isEdit;
    private CarCareListBean.List item;

    /**
     * Builds a fresh fragment whose arguments carry the item to edit. A null item leaves
     * onActivityCreated in create mode, because it only enters edit mode when the stored item is
     * non-null.
     */
    public CarCareApplyFragment instance(CarCareListBean.List item) {
        Bundle arg = new Bundle();
        arg.putSerializable("item", item);
        CarCareApplyFragment fragment = new CarCareApplyFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_care_apply, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cb_type_1 = view.findViewById(R.id.cb_type_1);
        cb_type_2 = view.findViewById(R.id.cb_type_2);
        cb_type_3 = view.findViewById(R.id.cb_type_3);
        cb_type_4 = view.findViewById(R.id.cb_type_4);
        cb_type_5 = view.findViewById(R.id.cb_type_5);
        cb_type_6 = view.findViewById(R.id.cb_type_6);
        rg_type = view.findViewById(R.id.rg_type);
        rb_1 = view.findViewById(R.id.rb_type_1);
        rb_2 = view.findViewById(R.id.rb_type_2);
        type_layout = view.findViewById(R.id.type_layout);
        bt_post = view.findViewById(R.id.bt_post);
        et_mile = view.findViewById(R.id.et_mile);
        et_other = view.findViewById(R.id.et_other);
        ll_mile = view.findViewById(R.id.ll_mile);
        iv_mile = view.findViewById(R.id.iv_mile);
        ll_factory = view.findViewById(R.id.ll_factory);
        ll_time = view.findViewById(R.id.ll_time);
        tv_car_no = view.findViewById(R.id.tv_car_no);
        tv_factory = view.findViewById(R.id.tv_factory);
        tv_time = view.findViewById(R.id.tv_time);

        ll_factory.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        bt_post.setOnClickListener(this);
        initStartDatePicker();

        // The car number is shown even when empty. With no bound car a reminder dialog opens, and
        // the return skips wiring the type and checkbox listeners below.
        tv_car_no.setText(UserUtils.getUserInfo().getCar_number());
        if (TextUtils.isEmpty(UserUtils.getUserInfo().getCar_number())) {
            showRemindDialog("请先绑定车辆！");
            return;
        }

        // Type 1 shows type_layout and hides cb_type_6. Any other choice hides type_layout, shows
        // cb_type_6 and ticks it, so a type 2 form starts with that box checked. Visibility
        // matters because postApply keeps only boxes that are shown.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                if (i == R.id.rb_type_1) {
                    type_layout.setVisibility(View.VISIBLE);
                    cb_type_6.setVisibility(View.GONE);
                    type = 1;
                } else {
                    type_layout.setVisibility(View.GONE);
                    cb_type_6.setVisibility(View.VISIBLE);
                    cb_type_6.setChecked(true);
                    type = 2;
                }
            }
        });

        // cb_type_4 and cb_type_5 depend on cb_type_3: unchecking it disables both and clears
        // their checks, so neither can be submitted without it.
        cb_type_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_type_4.setEnabled(true);
                    cb_type_5.setEnabled(true);
                } else {
                    cb_type_4.setEnabled(false);
                    cb_type_5.setEnabled(false);
                    cb_type_4.setChecked(false);
                    cb_type_5.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the views and listeners already exist. Checking a radio
        // button here fires the type listener, which sets visibility and may tick cb_type_6 before
        // the loop below overwrites it.
        if (getArguments() != null && getArguments().get("item") != null) {
            item = (CarCareListBean.List) getArguments().get("item");
            isEdit = true;

            type = item.getCar_type();
            if (type == 1) {
                rb_1.setChecked(true);
            } else {
                rb_2.setChecked(true);
            }

            tv_car_no.setText(item.getCar_number());
            et_mile.setText(item.getKilometers());
            et_other.setText(item.getApplication_remark());
            tv_time.setText(item.getAppointment_time());
            tv_factory.setText(item.getMaintenance_shop());
            // Each box is matched by its label against the comma-separated upkeep_program, and
            // wrapping both sides in commas makes the match whole-item. For example, "X,YZ"
            // becomes ",X,YZ,", which contains ",X," but not ",Y,". Box 3 is set before boxes 4
            // and 5, so its listener, when attached, enables or clears them first.
            for (CheckBox cb : new CheckBox[]{cb_type_1, cb_type_2, cb_type_3, cb_type_4, cb_type_5, cb_type_6}) {
                cb.setChecked(("," + item.getUpkeep_program() + ",").contains("," + cb.getText() + ","));
            }

            // The factory details are restored too, so resubmitting without picking another
            // factory sends the stored values.
            factoryId = item.getMaintenance_shop_id();
            factoryAddress = item.getMaintenance_shop_address();
            factoryMobile = item.getMaintenance_shop_contact_phone();
            factorier = item.getMaintenance_shop_contact_person();
            factoryLat = item.getMaintenance_shop_latitude();
            factoryLng = item.getMaintenance_shop_longitude();

            // A non-empty id is sent as the id parameter of the edit request.
            id = item.getId();


        }
    }

    private void initStartDatePicker() {
        // The picker is limited to the fixed range in the last two arguments and shows specific
        // times. The chosen string goes straight into tv_time and is later sent unchanged as
        // appointment_time.
        datePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口
                tv_time.setText(time);
            }
        }, "2020-1-01 00:00", "2030-01-01 00:00");
        datePicker.showSpecificTime(true);
        datePicker.setIsLoop(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_factory:// 选择维修厂
                getCompanyData();
                break;
            case R.id.bt_post:
                // Checks run in order and stop at the first failure: bound car, factory name,
                // appointment time, kilometers. The factory is checked by its displayed name, not
                // by factoryId, and the isLoading guard drops taps while a post is in flight.
                if (TextUtils.isEmpty(UserUtils.getUserInfo().getCar_number())) {
                    showRemindDialog("请先绑定车辆！");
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

                if (TextUtils.isEmpty(et_mile.getText().toString())) {
                    showToast("请填写公里数！");
                    return;
                }

                if (isLoading) {
                    return;
                }

                postApply();

                break;
            case R.id.ll_time:
                // Opens the picker at the time string returned by TimeUtils.getAdd1HourTime().
                datePicker.show(TimeUtils.getAdd1HourTime());
                break;
        }
    }

    /**
     * Set before each post and cleared when either a non-null response object or an error arrives.
     */
    private boolean isLoading;

    private void postApply() {

        isLoading = true;

        HashMap<String, String> params = new HashMap<>();

        String url = Interfaces.CAR_CARE_APPLY;
        // Edit mode swaps to the edit endpoint and adds the id; every other parameter is built the
        // same way for both endpoints.
        if (isEdit) {
            url = Interfaces.CAR_CARE_APPLY_EDIT;
            params.put("id", id);
        }

        params.put("car_type", type + "");
        params.put("car_id", UserUtils.getUserInfo().getCar_id());
        params.put("car_number", UserUtils.getUserInfo().getCar_number());
        params.put("maintenance_shop_id", factoryId);
        params.put("maintenance_shop", tv_factory.getText().toString());
        params.put("maintenance_shop_contact_phone", factoryMobile);
        params.put("maintenance_shop_address", factoryAddress);
        params.put("maintenance_shop_contact_person", factorier);
        params.put("maintenance_shop_longitude", factoryLng);
        params.put("maintenance_shop_latitude", factoryLat);
        params.put("appointment_time", tv_time.getText().toString());
        params.put("kilometers", et_mile.getText().toString());
        params.put("application_remark", et_other.getText().toString());
        // The ticked items on show: the head's boxes for type 1, the trailer box for type 2.
        careTypes.clear();
        // isShown is false when the box or any ancestor is not visible. Checks left on boxes
        // inside a hidden type_layout, or on a hidden cb_type_6, are therefore not sent.
        for (CheckBox cb : new CheckBox[]{cb_type_1, cb_type_2, cb_type_3, cb_type_4, cb_type_5, cb_type_6}) {
            if (cb.isChecked() && cb.isShown()) careTypes.add(cb.getText().toString());
        }
        // Labels are joined with commas, so two ticked boxes labelled A and B give "A,B", and none
        // ticked gives an empty string. onActivityCreated parses this same format back into the
        // boxes.
        params.put("upkeep_program", TextUtils.join(",", careTypes));

        queue.add(new GsonRequest<>(Request.Method.POST, url, BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null) {

                            isLoading = false;

                            // Only status 200 counts as success. Any other status shows the
                            // server's message in a reminder dialog and leaves the form as it is.
                            if (response.getStatus() == 200) {
                                if (isEdit) {
                                    showToast("修改成功！");
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else {
                                    showToast("申请成功！");
                                    // A new application clears the visible fields, but factoryId
                                    // and the other factory details stay set until another factory
                                    // is picked. The host must be a CarCareActivity, because the
                                    // cast throws otherwise; its pager then moves to page index 1.
                                    tv_factory.setText("");
                                    et_mile.setText("");
                                    tv_time.setText("");
                                    et_other.setText("");

                                    CarCareActivity baseTabActivity = (CarCareActivity) getActivity();
                                    if (baseTabActivity != null) {
                                        baseTabActivity.mViewPager.setCurrentItem(1);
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
     * 获取维修厂列表
     */
    private void getCompanyData() {

        // Fetches the factory list with maintenance_type=2 and opens the chooser only when data is
        // present. Errors are ignored, so in that case no chooser opens.
        queue.add(new GsonRequest<>(Request.Method.GET, Interfaces.REPAIR_FACTORY + "?maintenance_type=2", GroupListBean.class, null,
                new Response.Listener<GroupListBean>() {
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
     * Hides the soft keyboard for the window that owns the given view.
     */
    private void hideKey(View view){
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Chooser dialog with its search bar hidden. Picking a row copies that factory's details into
     * the factory fields, shows its name and dismisses the dialog, while the cancel button only
     * dismisses and keeps the previous choice.
     */
    private void showListDialog(ArrayList<GroupListBean.Data> list) {
        final BaseDialog dialog = new BaseDialog(context);
        final View view = View.inflate(context, R.layout.dialog_list, null);
        dialog.setContentView(view);
        LinearLayout ll_search = view.findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);
        Button bt_cancel = view.findViewById(R.id.bt_cancel);
        BaseRecyclerView rv_list = view.findViewById(R.id.list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Any scroll state change hides the keyboard, using the dialog content view's window
        // token.
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKey(view);
            }
        });

        GroupListAdapter adapter = new GroupListAdapter(context, new GroupListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(GroupListBean.Data data) {
                factoryId = data.getMaintenance_shop_id();
                factoryAddress = data.getAddress();
                factoryMobile = data.getContact_phone();
                factorier = data.getContact_person();
                factoryLat = data.getLatitude();
                factoryLng = data.getLongitude();

                tv_factory.setText(data.getMaintenance_shop());
                dialog.dismiss();
            }
        });
        rv_list.setAdapter(adapter);
        // The adapter is emptied before the fetched list is set into it.
        adapter.cleanData();
        adapter.setData(list);
        dialog.show();
    }

    /**
     * Reminder dialog whose right button only dismisses it; used for the bound-car check and for
     * server messages.
     */
    private void showRemindDialog(String msg) {
        RemindDialog dialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                dismiss();
            }
        };
        dialog.setDes(msg);
        dialog.show();
    }
}
