/*
 * Runs the screen where a driver publishes a transport duty: pick car, paying customer, start and
 * end stations, duty type, time window, box row, optional box numbers and ticket photos, then post
 * to the server. The fragment caches the selectable lists in memory from one base-data request and
 * holds every choice in its own fields (ids, box counts, uploaded image URLs) until posting. The
 * post button runs local checks first. It then sends a request chain whose length depends on which
 * box and ticket fields are filled: publish only, publish then box numbers, or publish then box
 * numbers then tickets. Photos go camera or album, then local preview, Luban compression, then a
 * background upload that stores the returned URL for the ticket request. resetForm and deleteBox
 * return the form to its empty state after a finished chain.
 */
package com.peltatra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.peltatra.R;
import com.peltatra.activity.AddBoxActivity;
import com.peltatra.activity.BaseListActivity;
import com.peltatra.activity.CarListActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.activity.OffLineActivity;
import com.peltatra.adapter.BaseListAdapter;
import com.peltatra.adapter.BoxListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.BaseListBean;
import com.peltatra.bean.BoxInfoBean;
import com.peltatra.bean.BoxPreFixBean;
import com.peltatra.bean.CheckBoxRepeatBean;
import com.peltatra.bean.PubBean;
import com.peltatra.bean.PubDutyBaseBean;
import com.peltatra.bean.PubPriceBean;
import com.peltatra.utils.BaseDataUtils;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.LettersUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.BottomDialog;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;
import com.velrerio.utils.TimeUtils;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.ListViewForScrollView;
import com.velrerio.view.timepicker.CustomDatePicker;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Also serves as the BoxListAdapter item listener, so deleting the box row in the list calls
 * deleteBox here.
 */
public class PubDutyFragment extends BaseFragment implements View.OnClickListener, BoxListAdapter.OnItemClickListener {
    private LinearLayout ll_car, ll_start_station, ll_end_station, ll_duty_type, ll_add_box, ll_duty_box, ll_duty_ticket, ll_box2, ll_costumer;
    private TextView tv_refresh, tv_car, tv_costumer, tv_start_station, tv_end_station, tv_duty_type, tv_start_time, tv_end_time, tv_picket_time;
    private Button bt_post;
    private EditTextWithDelete et_other;
    private RadioGroup rg_type_box;
    private ImageView iv_box1, iv_box2, iv_box1_delete, iv_box2_delete;
    private AutoCompleteTextView at_box1, at_box2;
    private ListViewForScrollView list_driver;
    private RadioButton rb_box_1, rb_box_2;
    private BoxListAdapter boxListAdapter;
    private BaseListAdapter baseListAdapter;
    /**
     * customers, stations and dutyTypes are all filled only by getBaseData's response. An empty
     * customers list is what triggers a reload in setUserVisibleHint and the customer click.
     */
    private ArrayList<BaseListBean> customers = new ArrayList<>();
    private ArrayList<BaseListBean> stations = new ArrayList<>();
    private ArrayList<BaseListBean> dutyTypes = new ArrayList<>();
    /**
     * Each entry's id is the type name and its label is the name plus type. The list is handed to
     * AddBoxActivity as an extra.
     */
    private ArrayList<BaseListBean> boxes = new ArrayList<>(); // 箱柜类型
    /**
     * Rows added through AddBoxActivity. A non-empty list blocks adding another row, so at most
     * one row is added per publish.
     */
    private ArrayList<BoxInfoBean> boxlists = new ArrayList<>();
    /**
     * Box-number prefixes from the server, used as auto-complete suggestions. A non-empty list
     * stops getBoxFlag from fetching again.
     */
    private ArrayList<String> boxIndex = new ArrayList<>();
    private ScrollView sc_layout;
    /**
     * Ids of the chosen customer, stations and duty type; posting refuses to proceed while any is
     * empty. The two ticket URLs start as "" and are set only after a successful upload. Location
     * values are read from preferences in pubDuty.
     */
    private String customerId, start_stationId, end_stationId, dutyTypeId, ticketImageUrl1 = "", ticketImageUrl2 = "", longitude = "", latitude = "", address;
    /**
     * Three pickers built once in initData; each writes its chosen "yyyy-MM-dd HH:mm" string
     * straight into its TextView.
     */
    private CustomDatePicker start_time, end_time, picket_time;
    private File cameraSavePath;//拍照照片路径
    private Uri uri;
    /**
     * type selects which field a list-dialog pick fills (0 customer, 1 start station, 2 end
     * station, 3 duty type). boxCounts is the container count of the added row and decides whether
     * box 2 is checked. imageType picks the box slot (0 or 1) that the next photo belongs to.
     */
    private int type, boxCounts, imageType;
    private String car_name = "", car_id = "";
    /**
     * Sent as "0" or "1" with the price check and the publish request; set by the radio group, and
     * it stays 0 until the radio selection changes.
     */
    private int empty_weight; // 是否重箱
    /**
     * Re-entry guard for pubDuty. It is cleared after five seconds or on a network error, so
     * repeated taps cannot send duplicate publish requests inside that window.
     */
    private boolean isPubing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duty_pub, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        initData();
    }

    /**
     * Runs when this page becomes the visible tab. The null check on tv_start_time skips the
     * refresh until onViewCreated has bound the views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (tv_start_time != null) {
                tv_car.setText(UserUtils.getUserInfo().getCar_number());
                // s1 ends with a space so that appending "23:59" gives today's date in the same
                // "yyyy-MM-dd HH:mm" form that the post-time parse expects.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);
                String now = sdf.format(new Date());
                tv_start_time.setText(now);
                // Only the hint is set, so an untouched end field still means "end of today". Both
                // the post check and pubDuty fall back to this hint text.
                tv_end_time.setHint(s1.format(new Date()) + "23:59");
                // Reloads the lists only if the previous fetch left them empty, after a one-second
                // delay, with isShow false so no list screen is opened.
                if (customers.size() == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getBaseData(false);
                        }
                    }, 1000);
                }
            }
        }
    }

    protected void initUI(View view) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        tv_refresh = view.findViewById(R.id.tv_refresh);
        sc_layout = view.findViewById(R.id.sc_layout);
        rg_type_box = view.findViewById(R.id.rg_type_box);
        ll_car = view.findViewById(R.id.ll_car);
        tv_car = view.findViewById(R.id.tv_car);
        at_box1 = view.findViewById(R.id.at_box1);
        at_box2 = view.findViewById(R.id.at_box2);
        ll_box2 = view.findViewById(R.id.ll_box2);
        iv_box1 = view.findViewById(R.id.iv_box1);
        iv_box2 = view.findViewById(R.id.iv_box2);
        iv_box1_delete = view.findViewById(R.id.iv_box1_delete);
        iv_box2_delete = view.findViewById(R.id.iv_box2_delete);
        ll_duty_box = view.findViewById(R.id.ll_duty_box);
        ll_duty_ticket = view.findViewById(R.id.ll_duty_ticket);
        list_driver = view.findViewById(R.id.list_driver);
        ll_costumer = view.findViewById(R.id.ll_costumer);
        ll_start_station = view.findViewById(R.id.ll_start_station);
        ll_end_station = view.findViewById(R.id.ll_end_station);
        ll_duty_type = view.findViewById(R.id.ll_duty_type);
        ll_add_box = view.findViewById(R.id.ll_add_box);
        et_other = view.findViewById(R.id.et_other);
        tv_costumer = view.findViewById(R.id.tv_costumer);
        tv_start_station = view.findViewById(R.id.tv_start_station);
        tv_end_station = view.findViewById(R.id.tv_end_station);
        tv_duty_type = view.findViewById(R.id.tv_duty_type);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        tv_picket_time = view.findViewById(R.id.tv_picket_time);
        bt_post = view.findViewById(R.id.bt_post);
        tv_start_time.setText(now);
        boxListAdapter = new BoxListAdapter(context, this);
        list_driver.setAdapter(boxListAdapter);

        // Any drag on the scroll view hides the keyboard. Returning false leaves the event
        // unconsumed so the view still scrolls.
        sc_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hideKey(v);
                }
                return false;
            }
        });
        at_box1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Validation starts only once exactly 11 characters are present: four letters then
            // seven digits. For example, "ABCD1234567" passes and the keyboard closes.
            // "ABC12345678" fails, shows an error toast and empties the field, which re-enters
            // this listener with length 0 and does nothing.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {
                    String box = s.toString();
                    Pattern pattern = Pattern.compile("^[a-zA-Z]{4}\\d{7}$");
                    Matcher matcher = pattern.matcher(box);
                    if (matcher.matches()) {
                        at_box1.clearFocus();
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(at_box1.getWindowToken(), 0);
                    } else {
                        showLongToast("箱号输入错误！");
                        at_box1.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        at_box2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Same 11-character check as box 1, applied to the second box field.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {
                    String box = s.toString();
                    Pattern pattern = Pattern.compile("^[a-zA-Z]{4}\\d{7}$");
                    Matcher matcher = pattern.matcher(box);
                    if (matcher.matches()) {
                        at_box2.clearFocus();
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(at_box2.getWindowToken(), 0);
                    } else {
                        showLongToast("箱号输入错误！");
                        at_box2.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        at_box1.setTransformationMethod(new LettersUtils());
        at_box2.setTransformationMethod(new LettersUtils());
        iv_box1.setOnClickListener(this);
        iv_box2.setOnClickListener(this);
        tv_picket_time.setOnClickListener(this);
        iv_box1_delete.setOnClickListener(this);
        iv_box2_delete.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        bt_post.setOnClickListener(this);
        ll_costumer.setOnClickListener(this);
        ll_start_station.setOnClickListener(this);
        ll_end_station.setOnClickListener(this);
        ll_duty_type.setOnClickListener(this);
        ll_add_box.setOnClickListener(this);
        ll_car.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        // rb_type_1 gives empty_weight 0; any other checked button gives 1. The price reminder
        // then runs again, because empty_weight is one of its parameters.
        rg_type_box.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_type_1) {
                    empty_weight = 0;
                } else {
                    empty_weight = 1;
                }
                pubDutyremind();
            }
        });
    }

    /**
     * Order matters: the pickers must exist before any time field is clicked, since onClick calls
     * show on them without a null check.
     */
    private void initData() {

        tv_car.setText(UserUtils.getUserInfo().getCar_number());
        getBaseData(false);
        initStartDatePicker();
        initEndDatePicker();
        initTicketPicker();
    }

    @Override
    public void onClick(View v) {
        // The list fields unlock in a chain, each checking the previous field's visible text: car,
        // then customer, then start station, then end station, then duty type. type is set just
        // before showListDialog, because the dialog's click handler reads it later.
        switch (v.getId()) {
            case R.id.ll_car: // 选择车辆
                startActivityForResult(new Intent(context, CarListActivity.class), 0);
                break;
            case R.id.ll_costumer: // 选择客户
                if (TextUtils.isEmpty(tv_car.getText().toString())) {
                    showToast("请先选择驾驶车辆！");
                    return;
                }
                // With no cached customers, a fresh fetch is started with isShow true. On success
                // it opens BaseListActivity (request 4) instead of this dialog.
                if (customers.size() == 0) {
                    getBaseData(true);
                    return;
                }
                type = 0;
                showListDialog(customers);
                break;
            case R.id.ll_start_station: // 选择起始场站
                if (TextUtils.isEmpty(tv_costumer.getText().toString())) {
                    showToast("请先选择付费客户！");
                    return;
                }
                type = 1;
                showListDialog(stations);
                break;
            case R.id.ll_end_station: // 选择目的场站
                if (TextUtils.isEmpty(tv_start_station.getText().toString())) {
                    showToast("请先选择起始场站！");
                    return;
                }
                type = 2;
                showListDialog(stations);
                break;
            case R.id.ll_duty_type: // 作业类型
                if (TextUtils.isEmpty(tv_end_station.getText().toString())) {
                    showToast("请先选择目的场站！");
                    return;
                }
                type = 3;
                showListDialog(dutyTypes);
                break;
            case R.id.ll_add_box: // 选择箱柜
                if (boxlists.size() > 0) {
                    showLongToast("一次只能添加一车信息！");
                    return;
                }
                // The request-code-1 result adds the row, sets boxCounts and shows the box and
                // ticket sections.
                startActivityForResult(new Intent(context, AddBoxActivity.class).putExtra("boxes", boxes), 1);
                break;
            case R.id.iv_box1: // 箱柜1拍照
                if (TextUtils.isEmpty(at_box1.getText().toString())) {
                    showLongToast("请先填写箱号再添加照片！");
                    return;
                }
                // imageType is set before the chooser so setImage and the upload result land in
                // box 1's slot.
                imageType = 0;
                showAddPhoto();
                break;
            case R.id.iv_box2: // 箱柜2拍照
                if (TextUtils.isEmpty(at_box2.getText().toString())) {
                    showLongToast("请先填写箱号再添加照片！");
                    return;
                }
                imageType = 1;
                showAddPhoto();
                break;
            // Clearing the URL to "" makes checkBoxTicket treat box 1's photo as missing again.
            // The placeholder camera icon is restored.
            case R.id.iv_box1_delete: // 删除箱柜1拍照照片
                ticketImageUrl1 = "";
                iv_box1.setImageResource(R.drawable.iv_carmer);
                iv_box1_delete.setVisibility(View.GONE);
                break;
            case R.id.iv_box2_delete: // 删除箱柜2拍照照片
                ticketImageUrl2 = "";
                iv_box2.setImageResource(R.drawable.iv_carmer);
                iv_box2_delete.setVisibility(View.GONE);
                break;
            case R.id.tv_end_time: // 结束时间
                if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    // An empty end field opens the picker at TimeUtils.getAdd1HourTime(), not at
                    // the 23:59 hint.
                    end_time.show(TimeUtils.getAdd1HourTime());
                } else {
                    end_time.show(tv_end_time.getText().toString());
                }
                break;
            case R.id.tv_refresh: // 刷新
                // The loader is hidden after a fixed second whether or not the base-data request
                // has answered.
                showLoading(true);
                getBaseData(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                    }
                }, 1000);
                break;
            case R.id.tv_start_time: // 起始时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
                    start_time.show(now);
                } else {
                    start_time.show(tv_start_time.getText().toString());
                }
                break;
            case R.id.tv_picket_time: // 提货回单截图时间
                if (TextUtils.isEmpty(tv_picket_time.getText().toString())) {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    picket_time.show(sdf1.format(new Date()));
                } else {
                    picket_time.show(tv_picket_time.getText().toString());
                }
                break;
            case R.id.bt_post: // 发布作业
                // An off-duty user (is_work 0) is sent to OffLineActivity, and nothing else is
                // checked.
                if (UserUtils.getUserInfo().getIs_work() == 0) {
                    JumpUtils.jumpToClass(context, OffLineActivity.class);
                    showLongToast("上班后才能发布任务！");
                    return;
                }
                if (TextUtils.isEmpty(tv_car.getText().toString())) {
                    showLongToast("请选择驾驶车辆！");
                    return;
                }
                if (TextUtils.isEmpty(customerId)) {
                    showLongToast("请选择付费客户！");
                    return;
                }
                if (TextUtils.isEmpty(start_stationId)) {
                    showLongToast("请选择起始场站！");
                    return;
                }
                if (TextUtils.isEmpty(end_stationId)) {
                    showLongToast("请选择目的场站！");
                    return;
                }
                if (TextUtils.isEmpty(dutyTypeId)) {
                    showLongToast("请选择作业类型！");
                    return;
                }
                // An empty end field falls back to the hint. For example, start "… 10:00" with the
                // default hint "… 23:59" on the same day passes, while an end equal to the start
                // is rejected because the test is >=.
                long start = TimeUtils.getString2Date_long(tv_start_time.getText().toString(), "yyyy-MM-dd HH:mm");
                long end;
                if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    end = TimeUtils.getString2Date_long(tv_end_time.getHint().toString(), "yyyy-MM-dd HH:mm");
                } else {
                    end = TimeUtils.getString2Date_long(tv_end_time.getText().toString(), "yyyy-MM-dd HH:mm");
                }
                if (start >= end) {
                    showLongToast("结束时间不能在开始时间之前！");
                    return;
                }
                if (boxListAdapter.getCount() == 0) {
                    showLongToast("请添加箱柜信息！");
                    return;
                }
                // checkBoxInfo gives -1 for a bad number (already toasted) and 0 for no numbers,
                // which publishes with no box follow-up. It gives 1 for all numbers entered and
                // valid, and 2 for a partial two-box entry; the toast comes from checkBoxInfo and
                // nothing is sent.
                int boxInfo = checkBoxInfo();
                if (boxInfo == -1) {
                    return;
                }
                if (boxInfo == 0) {
                    pubDuty(0, false);
                }
                // With valid numbers, the ticket state picks the chain. A result of 0 means
                // photo(s) and time are complete: a duplicate-number check runs, then chain 1
                // (numbers then tickets). A result of 2 means nothing ticket-related was filled:
                // chain 2 (numbers only). A result of 1 (partly filled) matches neither branch, so
                // nothing is sent.
                if (boxInfo == 1) {
                    if (checkBoxTicket() == 0) {
                        if (boxCounts == 2 && at_box1.getText().toString().equalsIgnoreCase(at_box2.getText().toString())) {
                            showLongToast("箱号1，2不能一样！");
                            return;
                        }
                        checkBoxNum(1);
                    }
                    if (checkBoxTicket() == 2) {
                        checkBoxNum(2);
                    }
                }
                break;
        }
    }

    /**
     * containerNum 2 shows the second number row and photo; any other value hides them.
     */
    private void setDutyBoxTicketInfo(int containerNum) {
        ll_duty_box.setVisibility(View.VISIBLE);
        ll_duty_ticket.setVisibility(View.VISIBLE);
        if (containerNum == 2) {
            ll_box2.setVisibility(View.VISIBLE);
            iv_box2.setVisibility(View.VISIBLE);
        } else {
            ll_box2.setVisibility(View.GONE);
            iv_box2.setVisibility(View.GONE);
        }
    }

    /**
     * The pickers get fixed start and end bounds as "yyyy-MM-dd HH:mm" strings. show() is later
     * called with a current value in that same format.
     */
    private void initStartDatePicker() {
        start_time = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_start_time.setText(time);
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm
        start_time.showSpecificTime(true); // 显示时和分
        start_time.setIsLoop(true); // 允许循环滚动
    }

    private void initEndDatePicker() {
        end_time = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_end_time.setText(time);
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm
        end_time.showSpecificTime(true); // 显示时和分
        end_time.setIsLoop(true); // 允许循环滚动
    }

    private void initTicketPicker() {
        picket_time = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_picket_time.setText(time);
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm
        picket_time.showSpecificTime(true); // 显示时和分
        picket_time.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Price reminder: it returns with a toast until car, customer, both stations and duty type all
     * show text. The car id sent comes from the stored user info, not from the car picked on this
     * screen.
     */
    private void pubDutyremind() {
        if (TextUtils.isEmpty(tv_car.getText().toString()) || TextUtils.isEmpty(tv_costumer.getText().toString()) ||
                TextUtils.isEmpty(tv_start_station.getText().toString()) || TextUtils.isEmpty(tv_end_station.getText().toString()) ||
                TextUtils.isEmpty(tv_duty_type.getText().toString())) {
            showToast("请填写完整信息！");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("car_id", UserUtils.getUserInfo().getCar_id());
        params.put("customer_id", customerId);
        params.put("operational_nature", dutyTypeId);
        params.put("start_station_id", start_stationId);
        params.put("end_station_id", end_stationId);
        params.put("empty_weight", empty_weight + "");
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.PUB_DUTY_REMIND, PubPriceBean.class, params, new Response.Listener<PubPriceBean>() {
            @Override
            public void onResponse(PubPriceBean response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getData() != null) {
                            if (response.getData().getCurrent_price() == 0) {
                                showRemindDialog(response.getData().getMsg());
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

            }
        }, context, false));
    }

    /**
     * dutyType selects the follow-up: 0 publishes only, 1 then sends box numbers and tickets, 2
     * then sends box numbers only. isRepeat is passed through to the ticket request as is_repeat.
     */
    private void pubDuty(final int dutyType, final boolean isRepeat) {
        if (isPubing) {
            return;
        }
        isPubing = true;
        // Releases the guard after five seconds even on success, so a second publish is possible
        // after that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isPubing = false;
            }
        }, 5000);
        // Location values come from preferences and are stored in fields, so postBoxNum and
        // postBoxTicket reuse the same values later in the chain.
        longitude = (String) SharedPreferencesUtils.get("longitude", "");
        latitude = (String) SharedPreferencesUtils.get("latitude", "");
        address = (String) SharedPreferencesUtils.get("address", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("customer_id", customerId);
        params.put("customer_name", tv_costumer.getText().toString());
        params.put("operational_nature", dutyTypeId);
        params.put("start_station_id", start_stationId);
        params.put("start_station_name", tv_start_station.getText().toString());
        params.put("end_station_id", end_stationId);
        params.put("end_station_name", tv_end_station.getText().toString());
        params.put("location", longitude + "," + latitude);
        params.put("address", address);
        // The whole box list is serialized by Gson as the container_info JSON string.
        params.put("container_info", new Gson().toJson(boxListAdapter.getData()));
        params.put("empty_weight", empty_weight + "");
        params.put("start_time", tv_start_time.getText().toString());
        // Sends the hint when the end field is empty, matching the time check done in onClick.
        params.put("end_time", (TextUtils.isEmpty(tv_end_time.getText().toString()) ? tv_end_time.getHint() : tv_end_time.getText()).toString());
        params.put("remark", et_other.getText().toString());
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.PUB_DUTY, PubBean.class, params, new Response.Listener<PubBean>() {
            @Override
            public void onResponse(final PubBean response) {
                if (response != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        // Chain 0 ends here: the form is reset and MainActivity is switched to its
                        // "my" tab. The cast assumes the host activity is MainActivity.
                        if (dutyType == 0) {
                            showLongToast("任务发布成功，请及时完成！");
                            resetForm();
                            ((MainActivity) getActivity()).setHomeTabMy();
                        }
                        // Chains 1 and 2 wait one second, then submit the box numbers against the
                        // id and child_id of the duty just created.
                        if (dutyType == 1) {
                            showToast("任务发布成功, 正在提交箱号跟小票照片，请不要退出...");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    postBoxNum(response.getData().getId(), response.getData().getChild_id(), true, isRepeat);
                                }
                            }, 1000);
                        }
                        if (dutyType == 2) {
                            showToast("任务发布成功, 正在提交箱号，请不要退出......");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    postBoxNum(response.getData().getId(), response.getData().getChild_id(), false, isRepeat);
                                }
                            }, 1000);
                        }
                    } else {
                        showRemindDialog(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error path clears the guard at once; on success it stays set until the
                // five-second timer.
                isPubing = false;
            }
        }, context, true));
    }

    /**
     * rightClick is empty, so this dialog only displays a message.
     */
    private void showRemindDialog(String des) {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {

            }
        };
        remindDialog.setDes(des);
        remindDialog.show();
    }

    // 第一次提交箱号
    private void postBoxNum(String id, String childId, final boolean isContinue, final boolean isRepeat) {
        // Both numbers are upper-cased before sending. In a one-box row the second field is empty
        // and "" is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("child_id", childId);
        params.put("customer_number_1", at_box1.getText().toString().toUpperCase());
        params.put("customer_number_2", at_box2.getText().toString().toUpperCase());
        params.put("location", longitude + "," + latitude);
        params.put("address", address);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.POST_BOX_NUM, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        // isContinue decides whether the ticket step follows (chain 1) or the form
                        // is reset here (chain 2).
                        if (isContinue) {
                            postBoxTicket(id, childId, isRepeat);
                        } else {
                            resetForm();
                            showRemindDialog("箱号提交成功,请过后上传小票信息！");
                        }
                    } else {
                        showLongToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The duty already exists on the server at this point, so the form is reset anyway
                // and the user is told to add numbers and tickets later.
                resetForm();
                showRemindDialog("任务已发布，箱号提交失败，请过后补充箱号和小票信息！");
            }
        }, context, !isContinue));
    }

    /**
     * After a publish: the lists are marked for a refresh and the form is emptied for the next duty.
     */
    private void resetForm() {
        // Raises the ChangeList preference flag, then clears the four selections and their ids.
        // Car, times, remark and empty_weight are kept for the next publish.
        SharedPreferencesUtils.set("ChangeList", true);
        tv_costumer.setText("");
        customerId = "";
        tv_start_station.setText("");
        start_stationId = "";
        tv_end_station.setText("");
        end_stationId = "";
        tv_duty_type.setText("");
        dutyTypeId = "";
        deleteBox(0);
    }

    // 第二次提交回单截图以及箱号
    private void postBoxTicket(String id, String childId, boolean isRepeat) {
        // Both bill_photo_time values are taken from the single ticket-time field.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("child_id", childId);
        params.put("customer_number_1", at_box1.getText().toString().toUpperCase());
        params.put("bill_photo_1", ticketImageUrl1);
        params.put("bill_photo_2", ticketImageUrl2);
        params.put("bill_photo_time_1", tv_picket_time.getText().toString());
        params.put("location", longitude + "," + latitude);
        params.put("address", address);
        params.put("is_repeat", isRepeat ? "1" : "0");
        if (boxCounts == 2) {
            params.put("bill_photo_time_2", tv_picket_time.getText().toString());
            params.put("customer_number_2", at_box2.getText().toString().toUpperCase());
            // The two numbers must differ, ignoring case; on equal text the ticket request is not sent.
            if (at_box1.getText().toString().equalsIgnoreCase(at_box2.getText().toString())) {
                showLongToast("箱号1，2不能一样！");
                return;
            }
        } else {
            params.put("bill_photo_time_2", "");
            params.put("customer_number_2", "");
        }
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.POST_TICKET, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        // Final success of chain 1: the form is reset and a success dialog is
                        // shown.
                        resetForm();
                        showRemindDialog("发布成功！");
                    } else {
                        showLongToast(response.getMsg());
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
     * Lists are emptied before the request and again on success. If the request fails, they stay
     * empty, which makes later checks reload.
     */
    private void getBaseData(boolean isShow) {
        customers.clear();
        stations.clear();
        dutyTypes.clear();
        boxes.clear();
        queue.add(new GsonRequest<>(Request.Method.GET, Interfaces.GET_PUB_BASE_DATA, PubDutyBaseBean.class, null, new Response.Listener<PubDutyBaseBean>() {
            @Override
            public void onResponse(PubDutyBaseBean response) {
                if (response != null) {
                    if (response.getData() != null && response.getStatus() == 200) {
                        customers.clear();
                        stations.clear();
                        dutyTypes.clear();
                        boxes.clear();
                        // Each server list is mapped to BaseListBean id/name pairs; the lists are
                        // used as they come, without null checks.
                        ArrayList<PubDutyBaseBean.Customer_list> customer_list = response.getData().getCustomer_list();
                        for (int i = 0; i < customer_list.size(); i++) {
                            BaseListBean bean = new BaseListBean();
                            bean.setId(customer_list.get(i).getId());
                            bean.setName(customer_list.get(i).getCustomer());
                            customers.add(bean);
                        }
                        ArrayList<PubDutyBaseBean.Station_list> station_list = response.getData().getStation_list();
                        for (int i = 0; i < station_list.size(); i++) {
                            BaseListBean bean = new BaseListBean();
                            bean.setId(station_list.get(i).getId());
                            bean.setName(station_list.get(i).getStation());
                            stations.add(bean);
                        }
                        ArrayList<PubDutyBaseBean.Operational_nature_list> operational_nature_list = response.getData().getOperational_nature_list();
                        for (int i = 0; i < operational_nature_list.size(); i++) {
                            BaseListBean bean = new BaseListBean();
                            bean.setId(operational_nature_list.get(i).getId());
                            bean.setName(operational_nature_list.get(i).getName());
                            dutyTypes.add(bean);
                        }
                        ArrayList<PubDutyBaseBean.Container_type_list> container_type_list = response.getData().getContainer_type_list();
                        for (int i = 0; i < container_type_list.size(); i++) {
                            BaseListBean bean = new BaseListBean();
                            // The box type's name serves as its id, and the label appends the type
                            // value to it.
                            bean.setId(container_type_list.get(i).getName());
                            bean.setName(container_type_list.get(i).getName() + container_type_list.get(i).getType());
                            boxes.add(bean);
                        }
                        // isShow true is used only from the customer click with an empty cache. It
                        // opens the full customer list (request 4) once the data has arrived.
                        if (isShow) {
                            startActivityForResult(new Intent(context, BaseListActivity.class).putExtra("data", customers), 4);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false));
    }

    private void hideKey(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        /*隐藏软键盘*/
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Builds a searchable pick dialog over the given list. Which field the pick fills and which
     * history header is shown both come from the current type.
     */
    private void showListDialog(final ArrayList<BaseListBean> listBeans) {
        final BaseDialog dialog = new BaseDialog(context);
        final View view = View.inflate(context, R.layout.dialog_list, null);
        dialog.setContentView(view);
        Button bt_cancel = view.findViewById(R.id.bt_cancel);
        BaseRecyclerView list_scroll = view.findViewById(R.id.list);
        list_scroll.setLayoutManager(new LinearLayoutManager(context));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        list_scroll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change in the list hides the keyboard opened by the search box.
                hideKey(view);
            }
        });
        baseListAdapter = new BaseListAdapter(context, new BaseListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(BaseListBean item) {
                dialog.dismiss();
                // Each pick stores id and label and records the choice in BaseDataUtils under a
                // per-field key. That same key feeds the dialog's header label the next time it
                // opens.
                switch (type) {
                    case 0: // 客户选择
                        customerId = item.getId();
                        tv_costumer.setText(item.getName());
                        BaseDataUtils.addBaseDatas("customers", customerId, item.getName());
                        break;
                    case 1: // 起始场站
                        start_stationId = item.getId();
                        tv_start_station.setText(item.getName());
                        BaseDataUtils.addBaseDatas("start_station", start_stationId, item.getName());
                        break;
                    case 2: // 目标场站
                        end_stationId = item.getId();
                        tv_end_station.setText(item.getName());
                        BaseDataUtils.addBaseDatas("end_station", end_stationId, item.getName());
                        break;
                    case 3: // 作业类型
                        dutyTypeId = item.getId();
                        tv_duty_type.setText(item.getName());
                        BaseDataUtils.addBaseDatas("duty_type_id", dutyTypeId, item.getName());
                        break;
                }
                // The price reminder runs only once all four ids are set, so picking fields in any
                // order after the first pass also triggers it.
                if (!TextUtils.isEmpty(customerId) && !TextUtils.isEmpty(start_stationId) &&
                        !TextUtils.isEmpty(end_stationId) && !TextUtils.isEmpty(dutyTypeId)) {
                    pubDutyremind();
                }
            }
        });
        list_scroll.setAdapter(baseListAdapter);
        switch (type) {
            case 0: // 客户选择
                baseListAdapter.setHeadLabel("customers", BaseDataUtils.getDatas("customers"));
                break;
            case 1: // 起始场站
                baseListAdapter.setHeadLabel("start_station", BaseDataUtils.getDatas("start_station"));
                break;
            case 2: // 目标场站
                baseListAdapter.setHeadLabel("end_station", BaseDataUtils.getDatas("end_station"));
                break;
            case 3: // 作业类型
                baseListAdapter.setHeadLabel("duty_type_id", BaseDataUtils.getDatas("duty_type_id"));
                break;
        }
        EditTextWithDelete et_key = view.findViewById(R.id.et_key);
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                ArrayList<BaseListBean> users = new ArrayList<>();
                String key = charSequence.toString();
                if (key.equals("")) {
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(listBeans);
                } else {
                    for (int i = 0; i < listBeans.size(); i++) {
                        if (listBeans.get(i).getName().contains(key)) {
                            users.add(listBeans.get(i));
                        }
                    }
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(users);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The adapter is filled last, after the header label is set.
        baseListAdapter.cleanData();
        baseListAdapter.setData(listBeans);
        dialog.show();
    }

    @Override
    public void deleteBox(int position) {
        boxListAdapter.cleanItemData(position);
        ll_duty_box.setVisibility(View.GONE);
        ll_duty_ticket.setVisibility(View.GONE);
        at_box1.setText("");
        at_box2.setText("");
        ticketImageUrl1 = "";
        ticketImageUrl2 = "";
        tv_picket_time.setText("");
        iv_box1_delete.setVisibility(View.GONE);
        iv_box2_delete.setVisibility(View.GONE);
        iv_box1.setImageResource(R.drawable.iv_carmer);
        iv_box2.setImageResource(R.drawable.iv_carmer);
    }

    // 提交箱号之前先获取箱号前缀
    private void getBoxFlag() {
        // The prefixes are fetched once per fragment instance. Later calls return at once while
        // the list is non-empty.
        if (boxIndex.size() > 0) {
            return;
        }
        queue.add(new GsonRequest<>(Request.Method.GET, Interfaces.POST_BOX_PREFIX, BoxPreFixBean.class, null, new Response.Listener<BoxPreFixBean>() {
            @Override
            public void onResponse(BoxPreFixBean response) {
                if (response != null) {
                    if (response.getData() != null && response.getStatus() == 200) {
                        boxIndex.clear();
                        // One adapter is attached to both fields, so they share the same
                        // suggestions.
                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1);
                        boxIndex.addAll(response.getData().getContainerno_list());
                        adapter.addAll(boxIndex);
                        at_box1.setAdapter(adapter);
                        at_box2.setAdapter(adapter);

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
     * Bottom chooser for the photo source. Each option dismisses the dialog before starting its
     * activity, whose result comes back as request 2 (camera) or 3 (album).
     */
    private void showAddPhoto() {
        final View view = View.inflate(context, R.layout.dialog_chosephoto, null);
        final BottomDialog dialog = new BottomDialog(context);
        dialog.setContentView(view);
        dialog.show();
        TextView carmer = (TextView) view.findViewById(R.id.chosephoto_carmer);
        TextView photo = (TextView) view.findViewById(R.id.chosephoto_album);
        TextView cancle = (TextView) view.findViewById(R.id.chosephoto_cancle);
        // 拍照提取
        carmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goCamera();
            }
        });
        // 相册选择
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goPhotoAlbum();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 前往拍照
     */
    private void goCamera() {
        //用于保存调用相机拍照后所生成的文件
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");

        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // On Android 7.0 (API 24) and later, a FileProvider content URI with read permission is
        // used; older versions pass a plain file URI. The file path is kept in cameraSavePath for
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 2);
    }

    /**
     * 相册选择照片
     */
    private void goPhotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 3);
    }

    private void setImage(String url) {
        try {
            // The local image is previewed at once and the delete icon appears. The ticket URL is
            // set only later, by UpImage, so posting right after picking can still find it empty.
            if (imageType == 0) {
                iv_box1_delete.setVisibility(View.VISIBLE);
                Glide.with(context).load(url).into(iv_box1);
            } else {
                iv_box2_delete.setVisibility(View.VISIBLE);
                Glide.with(context).load(url).into(iv_box2);
            }
            lubanMethod(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counter for compressed file names. It starts at 1002 and rises by one per compressed file,
     * for the life of this fragment.
     */
    private int savenum = 1002;

    private void lubanMethod(String imagePath) {
        // ignoreBy(100) is Luban's size threshold below which images are not compressed. Output
        // goes to the app cache directory, and the filter skips empty paths.
        Luban.with(context)
                .load(imagePath)
                .ignoreBy(100)
                .setTargetDir(context.getCacheDir().toString())
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path);
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        Log.e("------>TAG", "开始");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，上传压缩后的图片文件
                        Log.e("------>TAG", "压缩成功后的路径:" + file.getAbsolutePath());
                        try {
                            // Each compressed file starts its own background upload task.
                            new UpImage().execute(file.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ee) {
                        // 当压缩过程出现问题时调用
                        Log.e("------>TAG", ee.toString());
                    }

                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // For example, the first compressed file is named 1002.jpg and the next
                        // 1003.jpg, both in the cache directory.
                        String fName = savenum + ".jpg";
                        savenum++;
                        return fName;
                    }
                }).launch();
    }

    /**
     * Uploads one file path off the main thread and returns its server URL, or "" on any
     * exception. The result is stored on the main thread in onPostExecute.
     */
    public class UpImage extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }

        @Override
        protected String doInBackground(String... strings) {
            String imageUrl = "";
            try {
                imageUrl = UpImageUtils.UpImageUtils(strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            showLoading(false);
            if (!TextUtils.isEmpty(result)) {
                Log.e("imageUrl", result);
                // imageType is read when the upload finishes, so the URL goes to whichever box
                // slot is current at that moment.
                if (imageType == 0) {
                    ticketImageUrl1 = result;
                } else {
                    ticketImageUrl2 = result;
                }
            } else {
                showToast("图片异常，请稍后再试！");
            }
        }
    }

    /**
     * Checks the box-number fields against boxCounts. With one box, an empty field gives 0, and a
     * valid four-letter, seven-digit number gives 1. With two boxes, both empty gives 0, and both
     * present and valid gives 1. Exactly one filled gives 2 with a toast. A failed pattern gives
     * -1 with a toast. Any other boxCounts, such as 0 before a row is added, gives 0.
     */
    private int checkBoxInfo() {
        if (boxCounts == 1) {
            if (TextUtils.isEmpty(at_box1.getText().toString())) {
                return 0;
            } else if (!TextUtils.isEmpty(at_box1.getText().toString())) {
                if (!TextUtils.isEmpty(at_box1.getText().toString())) {
                    String box = at_box1.getText().toString();
                    Pattern pattern = Pattern.compile("^[a-zA-Z]{4}\\d{7}$");
                    Matcher matcher = pattern.matcher(box);
                    if (!matcher.matches()) {
                        at_box2.clearFocus();
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(at_box2.getWindowToken(), 0);
                        showLongToast("箱号1错误！");
                        return -1;
                    }
                }
                return 1;
            } else {
                showLongToast("请填写完整信息再提交！");
                return 2;
            }
        } else if (boxCounts == 2) {
            if (TextUtils.isEmpty(at_box1.getText().toString()) && TextUtils.isEmpty(at_box2.getText().toString())) {
                return 0;
            } else if (!TextUtils.isEmpty(at_box1.getText().toString()) && !TextUtils.isEmpty(at_box2.getText().toString())) {
                if (!TextUtils.isEmpty(at_box1.getText().toString())) {
                    String box1 = at_box1.getText().toString();
                    Pattern pattern1 = Pattern.compile("^[a-zA-Z]{4}\\d{7}$");
                    Matcher matcher1 = pattern1.matcher(box1);
                    if (!matcher1.matches()) {
                        at_box2.clearFocus();
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(at_box2.getWindowToken(), 0);
                        showLongToast("箱号1错误！");
                        return -1;
                    }
                }
                if (!TextUtils.isEmpty(at_box2.getText().toString())) {
                    String box2 = at_box2.getText().toString();
                    Pattern pattern2 = Pattern.compile("^[a-zA-Z]{4}\\d{7}$");
                    Matcher matcher2 = pattern2.matcher(box2);
                    if (!matcher2.matches()) {
                        at_box2.clearFocus();
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(at_box2.getWindowToken(), 0);
                        showLongToast("箱号2错误！");
                        return -1;
                    }
                }
                return 1;
            } else {
                showLongToast("请填写完整信息再提交！");
                return 2;
            }
        }
        return 0;
    }

    /**
     * Asks the server whether these numbers were submitted recently for this car and duty type. A
     * data code of 0 publishes straight away; any other code asks the user first.
     */
    private void checkBoxNum(final int dutyType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("car_id", UserUtils.getUserInfo().getCar_id());
        params.put("operational_nature", dutyTypeId);
        params.put("customer_number_1", at_box1.getText().toString().toUpperCase());
        params.put("customer_number_2", at_box2.getText().toString().toUpperCase());
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.CHECK_BOX_NUM, CheckBoxRepeatBean.class, params, new Response.Listener<CheckBoxRepeatBean>() {
            @Override
            public void onResponse(CheckBoxRepeatBean response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getData().getCode() == 0) {
                            // 提交发布
                            pubDuty(dutyType, false);
                        } else {
                            // 箱号短时间重复提交,是否继续提交
                            showRepeatDialog(dutyType);
                        }
                    } else {
                        showLongToast(response.getMsg());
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
     * Confirming publishes with isRepeat true, which later reaches the ticket request as is_repeat
     * "1".
     */
    private void showRepeatDialog(final int dutyType) {
        RemindDialog repeatDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                // 提交发布
                pubDuty(dutyType, true);
            }
        };
        repeatDialog.setDes("检测箱号短时间存在重复提交，继续提交？");
        repeatDialog.show();
    }

    /**
     * Ticket state: 2 when photo(s) and time are all empty, 0 when all are set, 1 when only some
     * are. For example, with two boxes, photo 1 uploaded, photo 2 missing and a time chosen, the
     * result is 1. For any boxCounts other than 1 or 2 the result is 0.
     */
    private int checkBoxTicket() {
        if (boxCounts == 1) {
            if (TextUtils.isEmpty(ticketImageUrl1) && TextUtils.isEmpty(tv_picket_time.getText().toString())) {
                return 2;
            } else if (!TextUtils.isEmpty(ticketImageUrl1) && !TextUtils.isEmpty(tv_picket_time.getText().toString())) {
                return 0;
            }
            return 1;
        } else if (boxCounts == 2) {
            if (TextUtils.isEmpty(ticketImageUrl1) && TextUtils.isEmpty(tv_picket_time.getText().toString()) && TextUtils.isEmpty(ticketImageUrl2)) {
                return 2;
            } else if (!TextUtils.isEmpty(ticketImageUrl1) && !TextUtils.isEmpty(ticketImageUrl2) && !TextUtils.isEmpty(tv_picket_time.getText().toString())) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes: 0 car list, 1 add box, 2 camera, 3 album, 4 customer list. Codes 0 and 1
        // expect the custom result code 1 from their activities.
        if (requestCode == 4 && intent != null) {
            // Request 4 does not check resultCode; any returned intent is read as the chosen
            // customer.
            BaseListBean customer = (BaseListBean) intent.getSerializableExtra("data");
            customerId = customer.getId();
            tv_costumer.setText(customer.getName());
        } else if (requestCode == 0) {
            if (resultCode == 1) {
                if (intent != null) {
                    car_name = intent.getStringExtra("name");
                    tv_car.setText(car_name);
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == 1) {
                if (intent != null) {
                    // The row's container count becomes boxCounts and sizes the box and ticket
                    // sections. The prefix suggestions are fetched at this point.
                    BoxInfoBean data = (BoxInfoBean) intent.getSerializableExtra("data");
                    boxlists.add(data);
                    boxListAdapter.setData(boxlists);
                    boxCounts = data.getContainer_num();
                    setDutyBoxTicketInfo(data.getContainer_num());
                    getBoxFlag();
                }
            }
        } else if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                // On Android 7.0 and later, the saved file's path is used; on older versions, the
                // encoded path of the file URI.
                setImage(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? String.valueOf(cameraSavePath) : uri.getEncodedPath());
            }
        } else if (requestCode == 3) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                // The album URI is turned into a file path so Glide and Luban can load it.
                setImage(GetPhotoFromPhotoAlbum.getRealPathFromUri(context, intent.getData()));
            }
        }
    }
}
