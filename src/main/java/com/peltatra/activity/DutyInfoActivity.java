/*
 * Shows one transport task, fetched by child id, and moves it through its stages: rob or claim
 * while status is 10, entering container numbers and receipt photos at 20 and 21, and viewing,
 * re-uploading rejected photos or editing at 30. onCreate binds the views, starts getData, asks
 * for location permission and starts the location client; the detail response runs setData, which
 * sets postType, boxCounts, the ids and which sections and buttons show. Submissions pass local
 * checks first, then checkBoxNum asks the server about repeated box numbers before postBoxNum,
 * postBoxTicket or editDutyBox runs. Photos go through camera or album, onActivityResult,
 * setImage, Luban compression and the UpImage task, which stores the returned URL in the slot
 * chosen by imageType. Picks from list dialogs update the ids and are sent at once by editDutyBase
 * or editDutyCar, followed by getPrice.
 */
package com.peltatra.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.peltatra.R;
import com.peltatra.adapter.BaseListAdapter;
import com.peltatra.adapter.CarChoseListAdapter;
import com.peltatra.base.BaseApplication;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.BaseListBean;
import com.peltatra.bean.BoxPreFixBean;
import com.peltatra.bean.CarHistoryListBean;
import com.peltatra.bean.CheckBoxRepeatBean;
import com.peltatra.bean.DutyDetailBean;
import com.peltatra.bean.PubDutyBaseBean;
import com.peltatra.bean.PubPriceBean;
import com.peltatra.utils.BaseDataUtils;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.LettersUtils;
import com.peltatra.utils.PermissionUtil;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.BottomDialog;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.base.BaseDialog;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;
import com.velrerio.utils.ImageUtils;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.ShowBigImageDialog;
import com.velrerio.view.timepicker.CustomDatePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Implements OnClickListener so that one onClick switch serves every clickable view registered in
 * initUI, and implements the EasyPermissions callbacks so that the location request made in
 * initData reports back here.
 */
public class DutyInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Output target handed to the camera in goCamera; below API 24, onActivityResult reads its
     * encoded path for request code 1.
     */
    private Uri uri;
    /**
     * File the camera writes into. goCamera sets it and onActivityResult reads it, so both must
     * run in the same activity instance.
     */
    private File cameraSavePath;

    /**
     * Asks for the camera permission with request code 1, and only when it is not granted yet; the
     * answer arrives in onRequestPermissionsResult.
     */
    public void requestPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity when the request went through it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // The camera request and the location request from initData both use request code 1, so
        // either result lands in case 1. There a single granted entry is enough to set the flag;
        // for example, grantResults {DENIED, GRANTED} gives true. Any other code, or an empty
        // result array, leaves it false, and the dialog below shows.
        boolean isAllGranted = false;
        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = true;
                    }
                }
                break;
            default:
                isAllGranted = false;
                break;
        }
        if (!isAllGranted) {
            // The right button sends the user to the permission settings screen through
            // PermissionUtil and then closes the dialog.
            RemindDialog remindDialog = new RemindDialog(context) {
                @Override
                public void rightClick() {
                    PermissionUtil.gotoPermission(DutyInfoActivity.this.context);
                    dismiss();
                }
            };
            remindDialog.setDes("该模块需要获取相册权限，否则无法正常使用，点击确定开启权限");
            remindDialog.show();
        }
    }

    /**
     * setData overwrites this with the task's container count. It decides whether box 2 and ticket
     * 2 are checked, enabled and sent.
     */
    private int boxCounts = 1;//箱量 1:单柜 2:双柜
    private String start_stationId, end_stationId;
    /**
     * The tv_edit click sets isEdit and a successful editDutyBox clears it; while it is true, the
     * photo slots open the picker whatever the status. isFrist is only written, by the touch
     * listeners in initUI.
     */
    private boolean isEdit, isFrist;
    /**
     * Uploaded URLs for ticket photos 1 and 2. An empty value means no photo, which checkBox and
     * the submit checks treat as missing. setData fills both for status 30.
     */
    private String ticketImageUrl1 = "";
    private String ticketImageUrl2 = "";
    private CustomDatePicker picket_time;//选择小票时间
    private String customerId;//客户id
    /**
     * Starts as "0". setData replaces it with the task's car or, when that is empty, the user's
     * current car; the car list dialog can change it later.
     */
    private String car_id = "0";//车id
    private String dutyTypeId;//任务类型id
    /**
     * It is read when an upload finishes, not when it starts.
     */
    private int imageType;//0:小票1 1:小票2
    private AutoCompleteTextView at_box1, at_box2;//箱号
    /**
     * Prefixes from getBoxFlag. The list is cleared before each refill so repeated loads do not
     * duplicate suggestions.
     */
    private ArrayList<String> boxIndex = new ArrayList<>();//箱号前缀
    private String id;//任务id
    private String dutyId; //订单id
    private String dutyChildId;//订单子id
    /**
     * Set from the detail response in setData. Most click handlers and requests read it, so they
     * assume the detail has already loaded.
     */
    private DutyDetailBean.Data dutyDetailBean;//任务详情
    private ImageView iv_box1, iv_box2,//箱图
            iv_box1_delete, iv_box2_delete;//箱图删除按钮
    private LinearLayout ll_box2;//箱2布局
    private LinearLayout ll_duty_detail, ll_duty_other, ll_duty_box, ll_duty_ticket, ll_location;//任务详情，其他和更多
    private TextView tv_duty_no, tv_duty_pub, tv_duty_pub_time, tv_duty_linker, tv_duty_bill, tv_duty_linker_mobile,
            tv_duty_start_station, tv_duty_end_station, tv_duty_time, tv_duty_price, tv_duty_end_time,
            tv_duty_other, tv_duty_counts, tv_duty_type, tv_duty_pub_mobile, tv_duty_car, tv_duty_customer;//任务基本信息
    private TextView tv_more, tv_picket_time, tv_remind, tv_address, tv_ticket_remind,
            tv_box_num_remind, tv_ticket_time_remind, tv_repeat_img;//更多 提醒提交小票 定位地址 标记再次上传
    private TextView tv_call;//拨打联系人电话
    private Button bt_post;//提交任务
    private ScrollView scrollView;//滚动布局对象
    private int postType;//任务提交类型： 0：抢单 1：认领 2：提交箱号 3：提交小票
    private Button bt_cancel, bt_edit;//取消 修改
    private TextView tv_edit, tv_edit_duty_counts, tv_edit_end_station, tv_edit_start_station, tv_edit_duty_car,
            tv_edit_duty_type, tv_edit_duty_customer;//修改
    private LinearLayout ll_edit;//修改布局
    /**
     * showEmpty_weightDialog toggles it, and the edit and price requests send it as a string.
     */
    private int empty_weight;//0:空箱 1:重箱
    /**
     * Read once from the intent. When true, bt_post re-uploads photos through setRejectImg, and
     * the photo slots stay editable even at status 30.
     */
    private boolean isReject;//是否驳回再次上传小票
    /**
     * Kept so that setData can reveal the delete item. It stays null until onCreateOptionsMenu
     * runs, and setData checks for that.
     */
    private Menu menu;
    private CarChoseListAdapter carChoseListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty_get);
        // initUI must run before initData, because the detail response handled in setData writes
        // into the views found there.
        initUI();
        initData();
        // Starts location polling. The listener fills address, longitude and latitude, which the
        // rob, claim, box and ticket requests send.
        initLocation();
        // With location already granted, this goes straight to the camera request. Otherwise the
        // camera request follows from onPermissionsGranted after the location prompt.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestPermission();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The saved reference lets setData show the delete item later; item 0 starts hidden.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.delete, menu);
        menu.getItem(0).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The delete item only asks for confirmation; delete itself runs from the dialog's right
        // button.
        if (item.getItemId() == R.id.menu_delete) {
            showDeleteDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initUI() {
        // Binds every view field, registers this activity as the click handler and attaches
        // box-number validation to both input fields. It must run before anything that reads these
        // fields.
        tv_duty_car = findViewById(R.id.tv_duty_car);
        tv_edit_duty_car = findViewById(R.id.tv_edit_duty_car);
        tv_edit_duty_counts = findViewById(R.id.tv_edit_duty_counts);
        tv_edit_duty_type = findViewById(R.id.tv_edit_duty_type);
        tv_edit_duty_customer = findViewById(R.id.tv_edit_duty_customer);
        tv_edit_start_station = findViewById(R.id.tv_edit_start_station);
        tv_edit_end_station = findViewById(R.id.tv_edit_end_station);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_edit = findViewById(R.id.bt_edit);
        tv_edit = findViewById(R.id.tv_edit);
        ll_edit = findViewById(R.id.ll_edit);
        iv_box1_delete = findViewById(R.id.iv_box1_delete);
        iv_box2_delete = findViewById(R.id.iv_box2_delete);
        tv_repeat_img = findViewById(R.id.tv_repeat_img);
        tv_duty_end_time = findViewById(R.id.tv_duty_end_time);
        tv_ticket_time_remind = findViewById(R.id.tv_ticket_time_remind);
        ll_location = findViewById(R.id.ll_location);
        tv_address = findViewById(R.id.tv_address);
        tv_ticket_remind = findViewById(R.id.tv_ticket_remind);
        tv_box_num_remind = findViewById(R.id.tv_box_num_remind);
        tv_call = findViewById(R.id.tv_call);
        tv_duty_customer = findViewById(R.id.tv_duty_customer);
        tv_picket_time = findViewById(R.id.tv_picket_time);
        tv_remind = findViewById(R.id.tv_remind);
        scrollView = findViewById(R.id.scrollView);
        tv_more = findViewById(R.id.tv_more);
        bt_post = findViewById(R.id.bt_post);
        tv_duty_no = findViewById(R.id.tv_duty_no);
        tv_duty_pub = findViewById(R.id.tv_duty_pub);
        tv_duty_type = findViewById(R.id.tv_duty_type);
        tv_duty_pub_mobile = findViewById(R.id.tv_duty_pub_mobile);
        tv_duty_pub_time = findViewById(R.id.tv_duty_pub_time);
        tv_duty_linker = findViewById(R.id.tv_duty_linker);
        tv_duty_linker_mobile = findViewById(R.id.tv_duty_linker_mobile);
        tv_duty_bill = findViewById(R.id.tv_duty_bill);
        tv_duty_start_station = findViewById(R.id.tv_duty_start_station);
        tv_duty_end_station = findViewById(R.id.tv_duty_end_station);
        tv_duty_time = findViewById(R.id.tv_duty_time);
        tv_duty_price = findViewById(R.id.tv_duty_price);
        tv_duty_other = findViewById(R.id.tv_duty_other);
        tv_duty_counts = findViewById(R.id.tv_duty_counts);
        ll_duty_detail = findViewById(R.id.ll_duty_detail);
        ll_duty_other = findViewById(R.id.ll_duty_other);
        ll_duty_box = findViewById(R.id.ll_duty_box);
        at_box1 = findViewById(R.id.at_box1);
        at_box2 = findViewById(R.id.at_box2);
        ll_box2 = findViewById(R.id.ll_box2);
        ll_duty_ticket = findViewById(R.id.ll_duty_ticket);
        iv_box1 = findViewById(R.id.iv_box1);
        iv_box2 = findViewById(R.id.iv_box2);

        iv_box1.setOnClickListener(this);
        iv_box2.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        bt_post.setOnClickListener(this);
        tv_picket_time.setOnClickListener(this);
        tv_call.setOnClickListener(this);
        tv_repeat_img.setOnClickListener(this);
        iv_box1_delete.setOnClickListener(this);
        iv_box2_delete.setOnClickListener(this);
        tv_edit_duty_type.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        bt_edit.setOnClickListener(this);
        tv_edit_duty_customer.setOnClickListener(this);
        tv_edit_start_station.setOnClickListener(this);
        tv_edit_end_station.setOnClickListener(this);
        tv_edit_duty_car.setOnClickListener(this);
        tv_edit_duty_counts.setOnClickListener(this);

        // Returning false lets the touch continue to the field's own handling, so the field still
        // takes focus and opens the keyboard.
        at_box1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isFrist = true;
                return false;
            }
        });
        at_box2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isFrist = true;
                return false;
            }
        });
        // Validation fires only when the text reaches exactly 11 characters, four letters plus
        // seven digits. A match such as ABCD1234567 drops focus and hides the keyboard. A mismatch
        // such as ABC12345678 shows a toast and clears the field, and the resulting length of 0
        // passes through unchecked. Shorter or longer text is never checked here.
        at_box1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {//验证箱号
                    String boxNo = s.toString();
                    Pattern pattern = Pattern.compile("^[a-zA-Z]{4}\\d{7}$");
                    Matcher matcher = pattern.matcher(boxNo);
                    if (matcher.matches()) {
                        at_box1.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(at_box1.getWindowToken(), 0);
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
        // Same 11-character rule as box 1, applied to the second field.
        at_box2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {//验证箱号
                    String boxNo = s.toString();
                    Pattern pattern = Pattern.compile("^[a-zA-Z]{4}\\d{7}$");
                    Matcher matcher = pattern.matcher(boxNo);
                    if (matcher.matches()) {
                        at_box2.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(at_box2.getWindowToken(), 0);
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
    }

    @Override
    protected void initData() {
        // The child id from the intent is the key that getData sends as child_id.
        id = getIntent().getStringExtra("id");
        isReject = getIntent().getBooleanExtra("isReject", false);
        // Starts the detail request. Its response, not this method, configures the screen.
        getData();
        // Prompts for fine location through EasyPermissions with request code 1. A denial reaches
        // onPermissionsDenied, which closes the screen.
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            EasyPermissions.requestPermissions(this, "需要获取您的位置权限",
                    1, Manifest.permission.ACCESS_FINE_LOCATION);
        }

    }

    private String address = "";//定位
    private String longitude = "";//经度
    private String latitude = "";//纬度
    private LocationClient mLocationClient;

    /**
     * Creates the location client with GPS on, bd09ll coordinates and a 10000 ms scan span,
     * requesting both the address and the location description, then starts it. MyLocationListener
     * stops the client after the first non-null fix.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(BaseApplication.getContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        option.setIsNeedAddress(true);
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        MyLocationListener listener = new MyLocationListener();
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client here as well, for the case where no fix ever arrived to stop it
        // earlier.
        mLocationClient.stop();
    }

    @Override
    public void onClick(View v) {
        // One switch keyed by view id. Each case either changes local state or opens a dialog or a
        // request.
        switch (v.getId()) {
            case R.id.iv_box1:
                // In reject or edit mode the slot always opens the photo picker and skips the
                // status check below.
                if (isReject || isEdit) {//如果是可再次提交驳回小票或修改信息模式
                    imageType = 0;
                    showAddPhoto();
                    return;
                }
                if (dutyDetailBean.getStatus() != 30) {//如果不是已完成状态可更换小票照片
                    imageType = 0;
                    showAddPhoto();
                } else {
                    // At status 30, outside those modes, tapping opens the stored photo URL full
                    // size instead of the picker.
                    new ShowBigImageDialog(context).setImageUrl(dutyDetailBean.getBill_photo_1());
                }
                break;
            case R.id.iv_box2:
                if (isReject || isEdit) {//如果是可再次提交驳回小票或修改信息模式
                    imageType = 1;
                    showAddPhoto();
                    return;
                }
                if (dutyDetailBean.getStatus() != 30) {
                    imageType = 1;
                    showAddPhoto();
                } else {
                    new ShowBigImageDialog(context).setImageUrl(dutyDetailBean.getBill_photo_2());
                }
                break;
            // Clearing the URL makes checkBox treat the slot as empty again; the camera icon
            // returns and the delete button hides.
            case R.id.iv_box1_delete://删除小票1图片
                ticketImageUrl1 = "";
                iv_box1.setImageResource(R.drawable.iv_carmer);
                iv_box1_delete.setVisibility(View.GONE);
                break;
            case R.id.iv_box2_delete://删除小票2图片
                ticketImageUrl2 = "";
                iv_box2.setImageResource(R.drawable.iv_carmer);
                iv_box2_delete.setVisibility(View.GONE);
                break;
            case R.id.tv_more://显示更多信息
                // Shows or hides the detail and other sections together and swaps the link text
                // between show more and hide more.
                if (ll_duty_detail.getVisibility() == View.VISIBLE) {
                    ll_duty_detail.setVisibility(View.GONE);
                    ll_duty_other.setVisibility(View.GONE);
                    tv_more.setText("查看更多");
                } else {
                    ll_duty_detail.setVisibility(View.VISIBLE);
                    ll_duty_other.setVisibility(View.VISIBLE);
                    tv_more.setText("隐藏更多");
                }
                break;
            case R.id.tv_call:
                // Dials whatever number the contact field shows; setData makes tv_call visible
                // only when the task has a phone.
                BaseUtils.callPhone(context, tv_duty_linker_mobile.getText().toString());
                break;
            case R.id.tv_edit_duty_type://修改任务类型
                // Each option list is cached after the first fetch. An empty cache triggers
                // getBaseData, which opens the dialog once the data arrives.
                if (dutyTypes.size() == 0) {
                    getBaseData(0);
                } else {
                    showListDialog(0, dutyTypes);
                }
                break;
            case R.id.tv_edit_duty_customer://修改客户
                if (customers.size() == 0) {
                    getBaseData(1);
                } else {
                    showListDialog(1, customers);
                }
                break;
            case R.id.tv_edit_start_station://修改出发地
                // Start and end stations share one list; the type passed, 2 or 3, decides which id
                // the pick sets.
                if (stations.size() == 0) {
                    getBaseData(2);
                } else {
                    showListDialog(2, stations);
                }
                break;
            case R.id.tv_edit_end_station://修改目的地
                if (stations.size() == 0) {
                    getBaseData(3);
                } else {
                    showListDialog(3, stations);
                }
                break;
            case R.id.tv_edit_duty_counts://修改空/重柜
                // Opens a confirmation dialog that flips empty_weight and sends the change.
                showEmpty_weightDialog();
                break;
            case R.id.tv_edit_duty_car://修改车辆
                // getCarList fills cars and then opens the dialog with type 4.
                if (cars.size() == 0) {
                    getCarList();
                } else {
                    showListDialog(4, cars);
                }
                break;
            case R.id.tv_edit:
                //修改信息
                isEdit = true;
                tv_edit.setVisibility(View.GONE);
                ll_edit.setVisibility(View.VISIBLE);
                at_box1.setEnabled(true);
                iv_box1_delete.setVisibility(View.VISIBLE);
                tv_picket_time.setEnabled(true);
                if (boxCounts == 2) {
                    at_box2.setEnabled(true);
                    iv_box2_delete.setVisibility(View.VISIBLE);
                }
                getBoxFlag();
                break;
            case R.id.bt_cancel:

                // Cancel closes the screen rather than restoring the loaded values.
                finish();//取消修改
                break;
            case R.id.bt_edit://确定修改
                // Saving an edit needs valid box numbers and a checkBox result of 0, meaning every
                // photo and the time are present; partial or empty ticket data is refused.
                if (checkBoxInfo()) {//验证箱号
                    switch (checkBox()) {
                        case 0://都填了
                            checkBoxNum(3);
                            break;
                        case 1://没填完整
                        case 2://都没填
                            showLongToast("请添加对应小票照片！");
                            break;
                    }
                }
                break;
            case R.id.bt_post://提交任务
                // Reject mode skips the on-duty check and postType, and only resends the two photo
                // URLs.
                if (isReject) {//再次上传小票信息
                    setRejectImg();
                    return;
                }
                // An is_work value of 0 blocks every other submission and opens OffLineActivity
                // instead.
                if (UserUtils.getUserInfo().getIs_work() == 0) {
                    showLongToast("上班打卡后才能处理任务！");
                    JumpUtils.jumpToClass(context, OffLineActivity.class);
                    return;
                }
                switch (postType) {
                    case 0://抢单
                        showRemindDialog(0);
                        break;
                    case 1://认领
                        showRemindDialog(1);
                        break;
                    case 2://提交箱号
                        // Box numbers must be valid first. Then the ticket data decides the path:
                        // complete (0) sends box numbers and then tickets, empty (2) sends box
                        // numbers only, and partial (1) is refused.
                        if (checkBoxInfo()) {//验证箱号
                            switch (checkBox()) {
                                case 0://都填了
                                    Log.e("---------->", "全部提交信息");
                                    checkBoxNum(0);
                                    break;
                                case 1://没填完整
                                    showLongToast("请补充完小票信息再提交！");
                                    break;
                                case 2://都没填
                                    Log.e("---------->", "只提交箱号信息");
                                    checkBoxNum(1);
                                    break;
                            }
                        }
                        break;
                    case 3://提交小票
                        // For tickets, a box number is pattern-checked only if one is entered. The
                        // checks below then require photo 1 and box 1, then photo 2 and box 2 for
                        // two containers, then the ticket time, stopping at the first one missing.
                        if (!TextUtils.isEmpty(at_box1.getText().toString())) {//验证箱号
                            String boxNo = at_box1.getText().toString();
                            Pattern pattern = Pattern.compile("^[a-zA-Z]{4}\\d{7}$");
                            Matcher matcher = pattern.matcher(boxNo);
                            if (!matcher.matches()) {
                                at_box2.clearFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(at_box2.getWindowToken(), 0);
                                showLongToast("箱号1错误！");
                                return;
                            }
                        }
                        if (boxCounts == 2) {
                            if (!TextUtils.isEmpty(at_box2.getText().toString())) {//验证箱号
                                String boxNo = at_box2.getText().toString();
                                Pattern pattern = Pattern.compile("^[a-zA-Z]{4}\\d{7}$");
                                Matcher matcher = pattern.matcher(boxNo);
                                if (!matcher.matches()) {
                                    at_box2.clearFocus();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(at_box2.getWindowToken(), 0);
                                    showLongToast("箱号2错误！");
                                    return;
                                }
                            }
                        }
                        if (TextUtils.isEmpty(ticketImageUrl1)) {
                            showLongToast("请提交小票1照片！");
                            return;
                        }
                        if (TextUtils.isEmpty(at_box1.getText().toString())) {
                            showLongToast("请提交箱号1信息！");
                            return;
                        }
                        if (boxCounts == 2) {
                            if (TextUtils.isEmpty(ticketImageUrl2)) {
                                showLongToast("请提交小票2照片！");
                                return;
                            }
                            if (TextUtils.isEmpty(at_box2.getText().toString())) {
                                showLongToast("请提交箱号2信息！");
                                return;
                            }
                        }
                        if (TextUtils.isEmpty(tv_picket_time.getText().toString())) {
                            showLongToast("请选择小票时间！");
                            return;
                        }
                        // With everything present, the repeat check runs with type 2, a
                        // ticket-only post.
                        checkBoxNum(2);
                        break;
                }
                break;
            case R.id.tv_picket_time://小票时间选择
                // The picker opens at the field's current value, or at now formatted as yyyy-MM-dd
                // HH:mm when the field is empty. picket_time exists only after setData has run
                // initDatePicker for status 20, 21 or 30.
                String toDay = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                if (TextUtils.isEmpty(tv_picket_time.getText().toString())) {
                    picket_time.show(toDay);
                } else {
                    picket_time.show(tv_picket_time.getText().toString());
                }
                break;
        }
    }

    //验证箱号
    private boolean checkBoxInfo() {
        // Returns false at the first failure, with a toast, in this order: box 1 empty, box 2
        // empty, boxes equal ignoring case, box 1 pattern, box 2 pattern. The box 2 checks apply
        // only when boxCounts is 2. For example, ABCD1234567 and abcd1234567 with two containers
        // fail as equal before any pattern check.
        if (TextUtils.isEmpty(at_box1.getText().toString())) {
            showLongToast("请提交箱号1信息！");
            return false;
        }
        if (boxCounts == 2) {
            if (TextUtils.isEmpty(at_box2.getText().toString())) {
                showLongToast("请提交箱号2信息！");
                return false;
            }
            if (at_box1.getText().toString().equalsIgnoreCase(at_box2.getText().toString())) {
                showLongToast("箱号1，2不能一样！");
                return false;
            }
        }
        if (!TextUtils.isEmpty(at_box1.getText().toString())) {//验证箱号
            String boxNo = at_box1.getText().toString();
            // The pattern requires exactly four ASCII letters followed by seven digits, anchored
            // at both ends.
            Pattern pattern = Pattern.compile("^[a-zA-Z]{4}\\d{7}$");
            Matcher matcher = pattern.matcher(boxNo);
            if (!matcher.matches()) {
                at_box2.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(at_box2.getWindowToken(), 0);
                showLongToast("箱号1错误！");
                return false;
            }
        }
        if (boxCounts == 2) {
            if (!TextUtils.isEmpty(at_box2.getText().toString())) {//验证箱号
                String boxNo = at_box2.getText().toString();
                Pattern pattern = Pattern.compile("^[a-zA-Z]{4}\\d{7}$");
                Matcher matcher = pattern.matcher(boxNo);
                if (!matcher.matches()) {
                    at_box2.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(at_box2.getWindowToken(), 0);
                    showLongToast("箱号2错误！");
                    return false;
                }
            }
        }
        return true;
    }

    //验小票 0:都填了 1:没填完整 2:都没填
    private int checkBox() {
        // Example for two containers: photo 1 set, photo 2 empty and time set is neither all empty
        // nor all present, so the result is 1. A boxCounts other than 1 or 2 falls through to 0.
        switch (boxCounts) {
            case 1://单柜
                if (TextUtils.isEmpty(ticketImageUrl1)
                        && TextUtils.isEmpty(tv_picket_time.getText().toString())) {
                    return 2;
                } else if (!TextUtils.isEmpty(ticketImageUrl1)
                        && !TextUtils.isEmpty(tv_picket_time.getText().toString())) {
                    return 0;
                } else {
                    return 1;
                }
            case 2://双柜
                if (TextUtils.isEmpty(ticketImageUrl1)
                        && TextUtils.isEmpty(tv_picket_time.getText().toString())
                        && TextUtils.isEmpty(ticketImageUrl2)) {
                    return 2;
                } else if (!TextUtils.isEmpty(ticketImageUrl1)
                        && !TextUtils.isEmpty(ticketImageUrl2)
                        && !TextUtils.isEmpty(tv_picket_time.getText().toString())) {
                    return 0;
                } else {
                    return 1;
                }
        }
        return 0;
    }


    //日期选择器
    private void initDatePicker() {
        // The handler writes the picked time into tv_picket_time, which the ticket checks and
        // requests read; the picker's selectable range is fixed by the two bounds given here.
        picket_time = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_picket_time.setText(time);
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00");
        picket_time.showSpecificTime(true);
        picket_time.setIsLoop(true);
    }

    //抢单或认领任务
    private void setDuty() {
        // postType selects the endpoint: 1 claims and any other value robs. location is
        // longitude,latitude as strings; for example, 121.5 and 31.2 give "121.5,31.2". Before the
        // first fix both are empty and the value is a lone comma.
        HashMap params = new HashMap<>();
        params.put("id", dutyId);
        params.put("child_id", dutyChildId);
        params.put("location", longitude + "," + latitude);
        params.put("address", address);
        String url = Interfaces.ROB_DUTY;
        if (postType == 1) {
            url = Interfaces.ACCEPT_DUTY;//认领地址
        } else {
            //抢单需要加入价格信息
            params.put("task_price", data.getTask_price());
            params.put("driver_task_price", data.getDriver_task_price());
            params.put("car_owner_task_price", data.getCar_owner_task_price());
            params.put("plus_and_minus_price", data.getPlus_and_minus_price());
            params.put("driver_plus_and_minus_price", data.getDriver_plus_and_minus_price());
            params.put("car_owner_plus_and_minus_price", data.getCar_owner_plus_and_minus_price());
            params.put("original_task_price", data.getOriginal_task_price());
            params.put("original_driver_task_price", data.getOriginal_driver_task_price());
            params.put("original_car_owner_task_price", data.getOriginal_car_owner_task_price());
            params.put("quotation_sort", data.getQuotation_sort() + "");
        }
        queue.add(new GsonRequest<BaseBean>(
                Request.Method.POST, url,
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        // Null responses and network errors are ignored. On status 200 the
                        // ChangeList preference is set to true and the screen closes; a rob also
                        // opens MyDutyActivity on tab 1 first.
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                if (postType == 0) {
                                    showLongToast("抢单成功！请及时完成任务！");
                                    startActivity(new Intent(context, MyDutyActivity.class).putExtra("tab", 1));
                                } else {
                                    showLongToast("认领成功！请及时完成任务！");
                                }
                                SharedPreferencesUtils.set("ChangeList", true);
                                finish();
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
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Once location is granted through EasyPermissions, the camera permission is requested
        // next.
        requestPermission();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Refusing location closes the screen.
        finish();
    }

    /**
     * Holds the last dialog built by showRemindDialog(int).
     */
    private RemindDialog remindDialog;

    /**
     * Types 0 and 1 confirm a rob or claim and call setDuty from the right button; type 4 asks for
     * location settings. Types 2 and 3 only set text, and their right button does nothing. The
     * callers in this class pass only 0 and 1.
     */
    private void showRemindDialog(final int type) {
        remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                if (type == 0 || type == 1) {
                    setDuty();
                }
                if (type == 4) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Opens the system location settings with request code 1315, which
                    // onActivityResult does not handle.
                    startActivityForResult(intent, 1315);
                }
            }
        };
        if (type == 0||type == 1) {
            if (type == 0) {
                remindDialog.setDes("您当前驾驶" + UserUtils.getUserInfo().getCar_number() + "，确定用该车抢单？");
            } else {
                remindDialog.setDes("您当前驾驶" + UserUtils.getUserInfo().getCar_number() + "，确定用该车认领？");
            }
            // The left button opens CarListActivity to switch cars. It does not close this
            // dialog.
            remindDialog.tv_left.setText("修改车辆");
            remindDialog.iv_cancel.setVisibility(View.VISIBLE);
            remindDialog.tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.jumpToClass(context, CarListActivity.class);
                }
            });
        }

        if (type == 2) {
            remindDialog.setDes("确定提交箱号？点击确定后提交，否则请点击取消！");
        }
        if (type == 3) {
            remindDialog.setDes("确定提交小票照片？点击确定后提交，否则请点击取消！");
        }
        if (type == 4) {
            remindDialog.setDes("请打开定位权限，才能正常操作任务！");
            remindDialog.tv_left.setVisibility(View.GONE);
            remindDialog.iv_line.setVisibility(View.GONE);
            // Type 4 ignores taps outside, and its key listener returns true for every key, back
            // included, so neither closes the dialog.
            remindDialog.setCanceledOnTouchOutside(false);
            remindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }
        remindDialog.show();
    }


    private DutyDetailBean.Data data;

    /**
     * Requests the detail by child id and the user's current car id. setData runs only when the
     * response, its data and status 200 are all present; otherwise, and on network errors, the
     * screen stays unfilled.
     */
    private void getData() {
        HashMap params = new HashMap<>();
        params.put("child_id", id);
        params.put("car_id", UserUtils.getUserInfo().getCar_id());
        queue.add(new GsonRequest<DutyDetailBean>(
                Request.Method.POST, Interfaces.GET_DUTY_DETAIL,
                DutyDetailBean.class, params,
                new Response.Listener<DutyDetailBean>() {
                    @Override
                    public void onResponse(DutyDetailBean response) {
                        if (response != null) {
                            if (response.getData() != null) {
                                if (response.getStatus() == 200) {
                                    data = response.getData();
                                    setData(data);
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

    /**
     * Copies the detail into fields and views and picks the screen mode by status: 10 sets rob or
     * claim, 20 and 21 open box and ticket input, and 30 is read-only with optional reject or
     * edit. It also sets boxCounts, postType and the ids that every later request uses.
     */
    private void setData(DutyDetailBean.Data data) {
        this.dutyDetailBean = data;
        empty_weight = data.getEmpty_weight();//是否是空箱
        // An empty task car falls back to the user's car, so checkBoxNum and the edit requests
        // have a car id to send.
        car_id = TextUtils.isEmpty(dutyDetailBean.getCar_id()) ? UserUtils.getUserInfo().getCar_id() : dutyDetailBean.getCar_id();
        tv_duty_car.setText(TextUtils.isEmpty(dutyDetailBean.getCar_number()) ? "--" : dutyDetailBean.getCar_number());
        switch (data.getStatus()) {
            case 10://已发布\抢单\认领
                break;
            case 20://已领取 箱号
            case 21://已领取 小票
            case 30://已完成
                // From status 20 on, the car can be changed. For type 3 with is_modify 1, the
                // delete item and the type, customer, station and empty/heavy edit links also
                // appear.
                tv_edit_duty_car.setVisibility(View.VISIBLE);
                if (data.getType() == 3) {
                    if (data.getIs_modify() == 1) {//可以修改任务类型，客户，地址，空重箱
                        if (menu != null) {
                            // menu is null when the detail arrives before the options menu is
                            // created, and the item then stays hidden.
                            menu.getItem(0).setVisible(true);//可以删除
                        }
                        tv_edit_duty_type.setVisibility(View.VISIBLE);//修改任务类型
                        tv_edit_duty_customer.setVisibility(View.VISIBLE);//修改客户
                        tv_edit_start_station.setVisibility(View.VISIBLE);//修改出发地
                        tv_edit_end_station.setVisibility(View.VISIBLE);//修改目的地
                        tv_edit_duty_counts.setVisibility(View.VISIBLE);//修改空重箱
                    }
                }
                break;
        }

        dutyId = data.getId();
        dutyChildId = data.getChild_id();
        customerId = data.getCustomer_id();
        dutyTypeId = data.getOperational_nature_id();
        start_stationId = data.getStart_station_id();
        end_stationId = data.getEnd_station_id();
        tv_duty_no.setText(data.getTask_id());
        tv_duty_pub.setText(TextUtils.isEmpty(data.getAdmin_name()) ? "--" : data.getAdmin_name());
        tv_duty_pub_time.setText(data.getAdd_time());
        tv_duty_linker.setText(TextUtils.isEmpty(data.getContacts()) ? "--" : data.getContacts());
        tv_duty_linker_mobile.setText(TextUtils.isEmpty(data.getPhone()) ? "--" : data.getPhone());
        if (!TextUtils.isEmpty(data.getPhone())) {
            tv_call.setVisibility(View.VISIBLE);
        }
        tv_duty_type.setText(data.getOperational_nature());
        // While status is 10 the bill number is masked; after that, an empty bill shows the
        // no-bill-needed text.
        tv_duty_bill.setText(data.getStatus() == 10 ? "***********" : (TextUtils.isEmpty(data.getBill_num()) ? "无需提单号" : data.getBill_num()));
        tv_duty_start_station.setText(data.getStart_station_name());
        tv_duty_end_station.setText(data.getEnd_station_name());
        tv_duty_time.setText(data.getStart_time());
        tv_duty_end_time.setText(data.getEnd_time());
        tv_duty_price.setText(data.getCar_owner_task_price());
        // Example: container type 20GP, count 1 and empty_weight 0 display as 20GP*1 followed by
        // the empty label.
        tv_duty_counts.setText(data.getContainer_type() + "*"
                + data.getContainer_num()
                + (data.getEmpty_weight() == 0 ? "空箱" : "重箱"));//0:空箱 1:重箱
        tv_duty_other.setText(data.getRemark());
        // Every later check for a second box depends on this value being exactly 2.
        boxCounts = data.getContainer_num();//箱量
        tv_duty_customer.setText(data.getCustomer_name());
        tv_picket_time.setText(data.getBill_photo_time_1());
        if (data.getStatus() == 10) {//已发布
            // Type 2 tasks are robbed (postType 0); any other type is claimed (postType 1).
            if (data.getType() == 2) {//可抢单
                bt_post.setText("我要抢单");
                postType = 0;
            } else {//可认领
                bt_post.setText("确认认领");
                postType = 1;
            }
        } else if (data.getStatus() == 20 || data.getStatus() == 21) {//已领取，验证箱号和小票是否填写
            if (data.getStatus() == 20) {//验证箱号 2：箱号
                postType = 2;
            } else {//验证小票        3：小票
                postType = 3;
            }
            // Loads prefix suggestions for both box fields.
            getBoxFlag();//箱号前缀
            tv_more.setVisibility(View.VISIBLE);
            ll_duty_detail.setVisibility(View.GONE);
            ll_duty_other.setVisibility(View.GONE);
            ll_duty_box.setVisibility(View.VISIBLE);
            ll_duty_ticket.setVisibility(View.VISIBLE);
            at_box1.setText(data.getCustomer_number_1());
            if (data.getContainer_num() == 2) {
                iv_box2.setVisibility(View.VISIBLE);
                ll_box2.setVisibility(View.VISIBLE);
                at_box2.setText(data.getCustomer_number_2());
            }
            ll_duty_ticket.setVisibility(View.VISIBLE);
            bt_post.setText("提交信息");
            // The scroll to the bottom waits 300 ms so that the sections just made visible are
            // laid out before it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 300);
            initDatePicker();
        }
        if (data.getStatus() == 30) {//已完成
            initDatePicker();
            ll_location.setVisibility(View.GONE);
            tv_more.setVisibility(View.VISIBLE);
            ll_duty_other.setVisibility(View.VISIBLE);
            ll_duty_box.setVisibility(View.VISIBLE);
            ll_duty_ticket.setVisibility(View.VISIBLE);
            tv_box_num_remind.setText("箱号");
            tv_ticket_remind.setText("小票");
            tv_ticket_time_remind.setVisibility(View.GONE);
            // The stored photo URLs are kept so that slots left unchanged resend them in reject or
            // edit mode.
            ticketImageUrl1 = data.getBill_photo_1();
            ImageUtils.loadImage(context, ticketImageUrl1, iv_box1);
            if (data.getContainer_num() == 2) {
                iv_box2.setVisibility(View.VISIBLE);
                ll_box2.setVisibility(View.VISIBLE);
                ticketImageUrl2 = data.getBill_photo_2();
                ImageUtils.loadImage(context, ticketImageUrl2, iv_box2);
                at_box2.setText(data.getCustomer_number_2());
            }
            ll_duty_ticket.setVisibility(View.VISIBLE);
            at_box1.setText(data.getCustomer_number_1());
            at_box2.setText(data.getCustomer_number_2());
            at_box1.setEnabled(false);
            at_box2.setEnabled(false);
            tv_more.setVisibility(View.GONE);
            tv_remind.setVisibility(View.GONE);
            bt_post.setVisibility(View.GONE);
            tv_picket_time.setEnabled(false);
            // Reject mode shows bt_post again with re-upload text. Otherwise is_modify 1 only
            // reveals the edit link, which unlocks the fields when tapped.
            if (isReject) {//是否是可提交小票信息模式
                ticketImageUrl1 = data.getBill_photo_1();
                ticketImageUrl2 = data.getBill_photo_2();
                bt_post.setVisibility(View.VISIBLE);
                bt_post.setText("重新上传小票");
            } else if (data.getIs_modify() == 1) {//是否可以修改
                tv_edit.setVisibility(View.VISIBLE);
            }
        }
    }

    //删除任务
    private void delete() {
        // Deletes by task id and child id. On status 200 it finishes and sets ChangeList;
        // otherwise the server message shows in a dialog whose right button just closes it.
        HashMap params = new HashMap<>();
        params.put("id", dutyDetailBean.getId());
        params.put("child_id", dutyDetailBean.getChild_id());
        queue.add(new GsonRequest<BaseBean>(
                Request.Method.POST, Interfaces.DELETE_MY_ITEM,
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                showToast("删除成功！");
                                finish();
                                SharedPreferencesUtils.set("ChangeList", true);
                            } else {
                                RemindDialog remindDialog = new RemindDialog(context) {
                                    @Override
                                    public void rightClick() {
                                        cancel();
                                    }
                                };
                                remindDialog.setDes(response.getMsg());
                                remindDialog.show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, true));
    }

    private void showDeleteDialog() {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                delete();
            }
        };
        remindDialog.setDes("确定删除任务？点击确定后任务将被删除！");
        remindDialog.show();
    }

    /**
     * Confirming continues the submission chosen in checkBoxNum with isRepeat true, so
     * postBoxTicket and editDutyBox send is_repeat 1.
     */
    private void showRepeatDialog(final int type) {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                switch (type) {
                    case 0:
                        postBoxNum(true, true);
                        break;
                    case 1:
                        postBoxNum(false, true);
                        break;
                    case 2:
                        postBoxTicket(true);
                        break;
                    case 3:
                        editDutyBox(true);
                        break;
                }
            }
        };
        remindDialog.setDes("检测箱号短时间存在重复提交，继续提交？");
        remindDialog.show();
    }

    //检测箱号是否重复提交
    private void checkBoxNum(final int type) {
        // Box numbers are sent upper-cased, together with the current car and task type; box 2
        // text is sent even for one container. type carries the pending action: 0 sends box
        // numbers then tickets, 1 box numbers only, 2 tickets only, and 3 saves an edit.
        HashMap params = new HashMap<>();
        params.put("car_id", car_id);
        params.put("operational_nature", dutyDetailBean.getOperational_nature_id());
        params.put("customer_number_1", at_box1.getText().toString().toUpperCase());
        params.put("customer_number_2", at_box2.getText().toString().toUpperCase());
        queue.add(new GsonRequest<CheckBoxRepeatBean>(
                Request.Method.POST, Interfaces.CHECK_BOX_NUM,
                CheckBoxRepeatBean.class, params,
                new Response.Listener<CheckBoxRepeatBean>() {
                    @Override
                    public void onResponse(CheckBoxRepeatBean response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                // Code 0 from the server means no repeat, so the action runs with
                                // isRepeat false.
                                if (response.getData().getCode() == 0) {//不重复提交
                                    switch (type) {
                                        case 0:
                                            postBoxNum(true, false);
                                            break;
                                        case 1:
                                            postBoxNum(false, false);
                                            break;
                                        case 2:
                                            postBoxTicket(false);
                                            break;
                                        case 3:
                                            editDutyBox(false);
                                            break;
                                    }
                                } else {
                                    // A repeat flag leads to the dialog only if some listed child
                                    // id differs from this task's. If every listed id equals
                                    // dutyChildId, the code is set to 0 and onResponse re-enters,
                                    // running the action as non-repeat. For example, ids [A, B]
                                    // with dutyChildId A show the dialog, while [A] proceeds. An
                                    // empty list does nothing.
                                    if (response.getData().getRepeat_child_id().size() > 0) {
                                        boolean isSelf = false;
                                        for (int i = 0; i < response.getData().getRepeat_child_id().size(); i++) {
                                            if (!response.getData().getRepeat_child_id().get(i).equals(dutyChildId)) {
                                                isSelf = true;
                                            }
                                        }
                                        if (isSelf) {
                                            showRepeatDialog(type);
                                        } else {
                                            response.getData().setCode(0);
                                            onResponse(response);
                                        }
                                    }
                                }
                            } else {
                                // A non-200 status shows the server message, and no action runs.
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
     * Saves the upper-cased box numbers with location and address. With isContinue, postBoxTicket
     * runs with the same isRepeat only after this succeeds, so tickets never go out before box
     * numbers. Otherwise the screen closes with a reminder to upload tickets later.
     */
    private void postBoxNum(boolean isContinue, boolean isRepeat) {
        HashMap params = new HashMap<>();
        params.put("child_id", dutyChildId);
        params.put("customer_number_1", at_box1.getText().toString().toUpperCase());
        params.put("customer_number_2", at_box2.getText().toString().toUpperCase());
        params.put("location", longitude + "," + latitude);
        params.put("address", address);
        queue.add(new GsonRequest<BaseBean>(
                Request.Method.POST, Interfaces.POST_BOX_NUM,
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                if (isContinue) {//继续提交小票信息
                                    postBoxTicket(isRepeat);
                                } else {
                                    showLongToast("箱号提交成功,请过后上传小票信息！");
                                    SharedPreferencesUtils.set("ChangeList", true);
                                    finish();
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
        }, context, true));
    }

    //提交小票信息
    private void postBoxTicket(boolean isRepeat) {
        // Posts the photos, the single ticket time and the box numbers. For two containers the
        // same time is sent for both photos; for one container the second time and box number are
        // empty strings.
        HashMap params = new HashMap<>();
        params.put("id", dutyId);
        params.put("child_id", dutyChildId);
        params.put("customer_number_1", at_box1.getText().toString().toUpperCase());
        params.put("bill_photo_1", ticketImageUrl1);
        params.put("bill_photo_2", ticketImageUrl2);
        params.put("bill_photo_time_1", tv_picket_time.getText().toString());
        params.put("location", longitude + "," + latitude);
        params.put("address", address);
        params.put("is_repeat", isRepeat ? "1" : "0");//是否重复提交任务 true: 是 1 ,false : 否 0
        if (boxCounts == 2) {
            params.put("bill_photo_time_2", tv_picket_time.getText().toString());
            params.put("customer_number_2", at_box2.getText().toString().toUpperCase());
            // This check sits before queue.add, so a match returns without sending. It compares
            // the raw field text, ignoring case.
            if (at_box1.getText().toString().equalsIgnoreCase(at_box2.getText().toString())) {
                showLongToast("箱号1，2不能一样！");
                return;
            }
        } else {
            params.put("bill_photo_time_2", "");
            params.put("customer_number_2","");
        }
        queue.add(new GsonRequest<BaseBean>(
                Request.Method.POST, Interfaces.POST_TICKET,
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                showLongToast("小票提交成功，恭喜任务完成！");
                                SharedPreferencesUtils.set("ChangeList", true);
                                finish();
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


    private void getBoxFlag() {
        // A GET with no parameters. On success, one adapter holding the prefixes backs both box
        // fields; a failure leaves the earlier suggestions in place.
        queue.add(new GsonRequest<BoxPreFixBean>(
                Request.Method.GET, Interfaces.POST_BOX_PREFIX,
                BoxPreFixBean.class, null,
                new Response.Listener<BoxPreFixBean>() {
                    @Override
                    public void onResponse(BoxPreFixBean response) {
                        if (response != null) {
                            if (response.getData() != null) {
                                if (response.getStatus() == 200) {
                                    boxIndex.clear();
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_expandable_list_item_1);
                                    boxIndex.addAll(response.getData().getContainerno_list());
                                    arrayAdapter.addAll(boxIndex);
                                    at_box1.setAdapter(arrayAdapter);
                                    at_box2.setAdapter(arrayAdapter);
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

    /**
     * Resends both current photo URLs for review. On success it closes without setting ChangeList.
     */
    private void setRejectImg() {
        HashMap params = new HashMap<>();
        params.put("child_id", dutyChildId);
        params.put("bill_photo_1", ticketImageUrl1);
        params.put("bill_photo_2", ticketImageUrl2);
        queue.add(new GsonRequest<BaseBean>(
                Request.Method.POST, Interfaces.POST_REJECT_IMG,
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                showLongToast("提交成功，等待审核！");
                                finish();
                            } else {
                                showToast(response.getMsg());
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
     * Saves the edited box numbers, photos and time, adding the box 2 fields only for two
     * containers. Success returns the screen to read-only, reversing what the tv_edit click
     * unlocked, and keeps the screen open.
     */
    private void editDutyBox(boolean isRepeat) {
        HashMap params = new HashMap<>();
        params.put("child_id", dutyChildId);
        params.put("customer_number_1", at_box1.getText().toString().toUpperCase());
        params.put("bill_photo_1", ticketImageUrl1);
        params.put("bill_photo_time_1", tv_picket_time.getText().toString());
        if (boxCounts == 2) {
            params.put("customer_number_2", at_box2.getText().toString().toUpperCase());
            params.put("bill_photo_2", ticketImageUrl2);
            params.put("bill_photo_time_2", tv_picket_time.getText().toString());
        }
        params.put("is_repeat", isRepeat ? "1" : "0");//是否重复提交任务 true: 是 1 ,false : 否 0
        queue.add(new GsonRequest<BaseBean>(
                Request.Method.POST, Interfaces.EDIT_DUTY_BOX,
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                showToast("修改成功！");
                                isEdit = false;
                                tv_edit.setVisibility(View.VISIBLE);
                                ll_edit.setVisibility(View.GONE);
                                at_box1.setEnabled(false);
                                iv_box1_delete.setVisibility(View.GONE);
                                if (boxCounts == 2) {
                                    at_box2.setEnabled(false);
                                    iv_box2_delete.setVisibility(View.GONE);
                                }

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

    /**
     * isPubing is true during editDutyBase's 5 s throttle window; isEditPending records a call
     * made inside that window.
     */
    private boolean isPubing;
    private boolean isEditPending;

    private void editDutyBase() {

        // Throttle. The first call sets isPubing and a 5000 ms timer clears it. A further call
        // within that window is held back, and the timer then sends the fields as they are by
        // then, so a second pick made within 5 s is sent late, not lost.
        if (!isPubing) {
            isPubing = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isPubing = false;
                    if (isEditPending) {
                        isEditPending = false;
                        editDutyBase();
                    }
                }
            }, 5000);
        } else {
            isEditPending = true;
            return;
        }
        // Display names are read from the text views, which the list dialog updated just before
        // calling here.
        HashMap params = new HashMap<>();
        params.put("id", dutyId);
        params.put("child_id", dutyChildId);
        params.put("operational_nature", dutyTypeId);
        params.put("customer_id", customerId);
        params.put("customer_name", tv_duty_customer.getText().toString());
        params.put("start_station_id", start_stationId);
        params.put("start_station_name", tv_duty_start_station.getText().toString());
        params.put("end_station_id", end_stationId);
        params.put("end_station_name", tv_duty_end_station.getText().toString());
        params.put("car_id", car_id);
        params.put("empty_weight", empty_weight + "");
        queue.add(new GsonRequest<BaseBean>(
                Request.Method.POST, Interfaces.EDIT_DUTY_BASE,
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                // The new task type is written back to dutyDetailBean because
                                // checkBoxNum reads the type from there.
                                dutyDetailBean.setOperational_nature_id(dutyTypeId);
                                SharedPreferencesUtils.set("ChangeList", true);
                                showToast("修改成功！");
                                // Reprices the task with the edited fields.
                                getPrice();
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

    /**
     * Used instead of editDutyBase for tasks whose type is not 3. It sends ids only, without
     * names, and has no throttle.
     */
    private void editDutyCar() {
        HashMap params = new HashMap<>();
        params.put("id", dutyId);
        params.put("child_id", dutyChildId);
        params.put("operational_nature", dutyTypeId);
        params.put("customer_id", customerId);
        params.put("start_station_id", start_stationId);
        params.put("end_station_id", end_stationId);
        params.put("car_id", car_id);
        params.put("empty_weight", empty_weight + "");
        queue.add(new GsonRequest<BaseBean>(
                Request.Method.POST, Interfaces.EDIT_DUTY_CAR,
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                dutyDetailBean.setOperational_nature_id(dutyTypeId);
                                SharedPreferencesUtils.set("ChangeList", true);
                                showToast("修改成功！");
                                getPrice();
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


    /**
     * Asks for the car-owner price for the current car, customer, task type, stations and
     * empty_weight.
     */
    private void getPrice() {
        HashMap params = new HashMap<>();
        params.put("car_id", car_id);
        params.put("customer_id", customerId);
        params.put("operational_nature", dutyTypeId);
        params.put("start_station_id", start_stationId);
        params.put("end_station_id", end_stationId);
        params.put("price_type", "car_owner_task_price");
        params.put("empty_weight", empty_weight + "");//1:重柜 ,0 :空柜
        queue.add(new GsonRequest<PubPriceBean>(
                Request.Method.POST, Interfaces.PUB_DUTY_REMIND,
                PubPriceBean.class, params,
                new Response.Listener<PubPriceBean>() {
                    @Override
                    public void onResponse(PubPriceBean response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                if (response.getData() != null) {
                                    // The price is shown in the number's string form; a value of
                                    // exactly 0 also raises a no-price reminder.
                                    tv_duty_price.setText(response.getData().getCurrent_price() + "");
                                    if (response.getData().getCurrent_price() == 0.00) {
                                        showRemindDialog("该任务目前暂无价格，请及时联系相关人员处理！");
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
     * Option caches for showListDialog. getBaseData refills the first three together, and
     * getCarList fills cars.
     */
    private ArrayList<BaseListBean> customers = new ArrayList<>();//客户列表
    private ArrayList<BaseListBean> stations = new ArrayList<>();//站点(出发站，目的站)列表
    private ArrayList<BaseListBean> dutyTypes = new ArrayList<>();//任务类型列表
    private ArrayList<BaseListBean> cars = new ArrayList<>();//车牌号列表

    /**
     * Plain message dialog; its right button has no action.
     */
    private void showRemindDialog(String msg) {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {

            }
        };
        remindDialog.setDes(msg);
        remindDialog.show();
    }

    /**
     * @param type 0:任务类型 1：用车客户 2：出发地 3：目的地
     */
    private void getBaseData(final int type) {
        // One GET fills duty types, customers and stations, replacing what is already there. It
        // then opens only the list matching type.
        queue.add(new GsonRequest<PubDutyBaseBean>(
                Request.Method.GET, Interfaces.GET_PUB_BASE_DATA,
                PubDutyBaseBean.class, null,
                new Response.Listener<PubDutyBaseBean>() {
                    @Override
                    public void onResponse(PubDutyBaseBean response) {
                        if (response != null) {
                            if (response.getData() != null) {
                                if (response.getStatus() == 200) {
                                    dutyTypes.clear();
                                    customers.clear();
                                    stations.clear();
                                    //任务类型
                                    ArrayList<PubDutyBaseBean.Operational_nature_list> operational_natures = response.getData().getOperational_nature_list();
                                    // Each source item becomes an id and name pair; customers take
                                    // their customer field as the name and stations their station
                                    // field.
                                    for (int i = 0; i < operational_natures.size(); i++) {
                                        BaseListBean data = new BaseListBean();
                                        data.setId(operational_natures.get(i).getId());
                                        data.setName(operational_natures.get(i).getName());
                                        dutyTypes.add(data);
                                    }
                                    //客户列表
                                    ArrayList<PubDutyBaseBean.Customer_list> customers_1 = response.getData().getCustomer_list();
                                    for (int i = 0; i < customers_1.size(); i++) {
                                        BaseListBean data = new BaseListBean();
                                        data.setId(customers_1.get(i).getId());
                                        data.setName(customers_1.get(i).getCustomer());
                                        customers.add(data);
                                    }
                                    //站点
                                    ArrayList<PubDutyBaseBean.Station_list> station_lists = response.getData().getStation_list();
                                    for (int i = 0; i < station_lists.size(); i++) {
                                        BaseListBean data = new BaseListBean();
                                        data.setId(station_lists.get(i).getId());
                                        data.setName(station_lists.get(i).getStation());
                                        stations.add(data);
                                    }
                                    switch (type) {
                                        case 0:
                                            showListDialog(type, dutyTypes);
                                            break;
                                        case 1:
                                            showListDialog(type, customers);
                                            break;
                                        case 2:
                                        case 3:
                                            showListDialog(type, stations);
                                            break;
                                    }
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

    private BaseListAdapter baseListAdapter;

    /**
     * @param type  0:任务类型 1：用车客户 2：出发地 3：目的地 4.车牌号
     * @param datas
     */
    private void showListDialog(final int type, final ArrayList<BaseListBean> datas) {
        // Builds a searchable list dialog over datas. Picking an item closes it, stores the id and
        // label for the field chosen by type, records the pick in the history under that type's
        // key, and sends the change at once.
        final BaseDialog baseDialog = new BaseDialog(context);
        View contentView = View.inflate(context, R.layout.dialog_list, null);
        baseDialog.setContentView(contentView);
        Button bt_cancel = contentView.findViewById(R.id.bt_cancel);
        BaseRecyclerView list = contentView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change hides the keyboard opened by the search field.
                hideKey(contentView);
            }
        });
        baseListAdapter = new BaseListAdapter(context, new BaseListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(final BaseListBean data) {//点击对应选择项
                baseDialog.dismiss();
                switch (type) {
                    case 0:
                        dutyTypeId = data.getId();
                        tv_duty_type.setText(data.getName());
                        BaseDataUtils.addBaseDatas("duty_type_id", dutyTypeId, data.getName());
                        break;
                    case 1:
                        customerId = data.getId();
                        tv_duty_customer.setText(data.getName());
                        BaseDataUtils.addBaseDatas("customers", customerId, data.getName());
                        break;
                    case 2:
                        start_stationId = data.getId();
                        tv_duty_start_station.setText(data.getName());
                        BaseDataUtils.addBaseDatas("start_station", start_stationId, data.getName());
                        break;
                    case 3:
                        end_stationId = data.getId();
                        tv_duty_end_station.setText(data.getName());
                        BaseDataUtils.addBaseDatas("end_station", end_stationId, data.getName());
                        break;
                    case 4:
                        car_id = data.getId();
                        tv_duty_car.setText(data.getName());
                        BaseDataUtils.addBaseDatas("car_list", car_id, data.getName());
                        break;
                }
                // Tasks of type 3 go through the throttled editDutyBase, which sends names; all
                // others go through editDutyCar.
                if (dutyDetailBean.getType() != 3) {
                    editDutyCar();
                } else {
                    editDutyBase();
                }
            }
        });
        list.setAdapter(baseListAdapter);

        switch (type) {//根据code设置对应搜索栏历史记录数据
            case 0:
                baseListAdapter.setHeadLabel("duty_type_id", BaseDataUtils.getDatas("duty_type_id"));
                break;
            case 1:
                baseListAdapter.setHeadLabel("customers", BaseDataUtils.getDatas("customers"));
                break;
            case 2:
                baseListAdapter.setHeadLabel("start_station", BaseDataUtils.getDatas("start_station"));
                break;
            case 3:
                baseListAdapter.setHeadLabel("end_station", BaseDataUtils.getDatas("end_station"));
                break;
            case 4:
                baseListAdapter.setHeadLabel("car_list", BaseDataUtils.getDatas("car_list"));
                break;
        }
        EditTextWithDelete et_key = contentView.findViewById(R.id.et_key);
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //根据编辑框的关键字，重新设置显示列表集合
                ArrayList<BaseListBean> list = new ArrayList();
                // Filtering is a case-sensitive substring match on the name, run against the full
                // datas list each time. For example, names Port A, Port B and Yard with key Port
                // keep the first two; an empty key restores them all.
                String key = s.toString();
                if (key.equals("")) {//没有关键字，显示全部
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(datas);
                } else {//有关键字
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getName().contains(key)) {
                            list.add(datas.get(i));
                        }
                    }
                    baseListAdapter.cleanData();
                    baseListAdapter.setData(list);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The full list shows before any key is typed.
        baseListAdapter.cleanData();
        baseListAdapter.setData(datas);
        baseDialog.show();
    }

    private void hideKey(View contentView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }

    /**
     * Uploads one file on a background thread and shows the loading view meanwhile. Any exception
     * yields an empty URL, which shows an error toast and leaves both stored URLs unchanged.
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
        protected void onPostExecute(String imageUrl) {
            super.onPostExecute(imageUrl);
            showLoading(false);
            if (!TextUtils.isEmpty(imageUrl)) {
                Log.e("imageUrl", imageUrl);
                // imageType is read at completion, so the URL goes to whichever slot was chosen
                // last when the upload ends.
                if (imageType == 0) {
                    ticketImageUrl1 = imageUrl;
                } else {
                    ticketImageUrl2 = imageUrl;
                }
            } else {
                showToast("图片异常，请稍后再试！");
            }
        }
    }


    private void lubanMethod(String imgPath) {
        // Luban's ignoreBy is in KB, so images of 100 KB or less are not compressed. The filter
        // only drops empty paths. onSuccess starts the upload, while onError logs and shows a
        // toast, and no URL is stored for that slot.
        Luban.with(this)
                .load(imgPath)//传入要压缩的图片
                .ignoreBy(100)//忽略不压缩图片的大小
                .setTargetDir(context.getCacheDir().toString())//设置压缩后文件存储位置
                .setFocusAlpha(false)//设置压缩后的透明图
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path);
                    }
                })//设置过滤
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        Log.e("------>TAG", "开始");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Log.e("------>TAG", "压缩成功后的路径:" + file.getAbsolutePath());
                        try {
                            // The upload starts from the compressed file's path.
                            new UpImage().execute(file.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Log.e("------>TAG", e.toString());
                        showToast("图片异常，请稍后再试！");
                    }
                })
                .setRenameListener(new OnRenameListener() {//设置重命名
                    @Override
                    public String rename(String filePath) {
                        // Compressed files are named from a counter, for example 1001.jpg and then
                        // 1002.jpg, inside the cache directory.
                        String name = savenum + ".jpg";
                        savenum++;
                        return name;
                    }
                }).launch();
    }


    /**
     * Counter for compressed file names; it starts at 1001 in each new activity instance.
     */
    private int savenum = 1001;

    private void showAddPhoto() {//显示获取图片方式的dialog
        // Bottom sheet offering camera or album, each of which closes the sheet first. The target
        // slot is already fixed by imageType, set before this call.
        View contentView = View.inflate(context, R.layout.dialog_chosephoto, null);
        BottomDialog bottomDialog = new BottomDialog(context);
        bottomDialog.setContentView(contentView);
        bottomDialog.show();
        TextView chosephoto_carmer = contentView.findViewById(R.id.chosephoto_carmer);
        TextView chosephoto_album = contentView.findViewById(R.id.chosephoto_album);
        TextView chosephoto_cancle = contentView.findViewById(R.id.chosephoto_cancle);
        chosephoto_carmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                goCamera();
            }
        });
        chosephoto_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                goPhotoAlbum();
            }
        });
        chosephoto_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }

    /*拍照获取图片*/
    private void goCamera() {
        // The file sits in the external storage root and is named by the current time in
        // milliseconds.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");//文件路径设置为外部存储器根目录+文件名
        Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");//此处为固定action
        // From API 24 a file URI cannot be handed to another app, so a FileProvider content URI
        // with a read grant is used; older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= 24) {//Android 7.0及以上使用FileProvider
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);//设置拍照后照片的输出位置为设置的路径
        // onActivityResult treats request code 1 as a camera result.
        startActivityForResult(intent1, 1);//请求码为1
    }

    /*相册获取图片*/
    private void goPhotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        // Request code 2 marks an album pick.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//返回获取到的图片
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. For the camera the path comes from cameraSavePath on API 24
        // and up, or from the file URI's encoded path below that; for the album it is resolved
        // from the returned content URI.
        if (requestCode == 1 && resultCode == RESULT_OK) {//拍照成功
            setImage(Build.VERSION.SDK_INT >= 24 ? cameraSavePath + "" : uri.getEncodedPath());
        } else if (requestCode == 2 && resultCode == RESULT_OK) {//接收相册数据
            setImage(GetPhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData()));
        }
    }

    /*设置图片*/
    private void setImage(String path) {
        try {
            // The preview and delete button show at once, before compression and upload; the
            // stored URL changes only if UpImage later returns one.
            if (imageType == 0) {
                iv_box1_delete.setVisibility(View.VISIBLE);
                Glide.with(context).load(path).into(iv_box1);
            } else {
                iv_box2_delete.setVisibility(View.VISIBLE);
                Glide.with(context).load(path).into(iv_box2);
            }
            lubanMethod(path);//开启图片压缩并上传服务器
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //历史车辆列表
    private ArrayList<CarHistoryListBean.Data> carLists = new ArrayList<>();

    private void getCarList() {
        queue.add(new GsonRequest<CarHistoryListBean>(
                Request.Method.GET, Interfaces.CAR_LIST_HISTORY, CarHistoryListBean.class, null,
                new Response.Listener<CarHistoryListBean>() {
                    @Override
                    public void onResponse(CarHistoryListBean response) {
                        if (response != null) {
                            if (response.getData() != null && response.getStatus() == 200) {
                                // Results are appended, and cars is built from the whole of
                                // carLists. This runs only when cars is empty, from the
                                // tv_edit_duty_car click.
                                carLists.addAll(response.getData());
                                for (int i = 0; i < carLists.size(); i++) {
                                    BaseListBean data = new BaseListBean();
                                    data.setId(carLists.get(i).getCar_id());
                                    data.setName(carLists.get(i).getCar_number());
                                    cars.add(data);
                                }
                                showListDialog(4, cars);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, false));
    }

    private void showEmpty_weightDialog() {
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                // Flips between 0 (empty) and 1 (heavy). The dialog asks about the opposite of the
                // current value; for example, 0 asks about heavy, and confirming sets 1. The label
                // is then redrawn and the change sent through editDutyBase.
                if (empty_weight == 0) {
                    empty_weight = 1;
                } else {
                    empty_weight = 0;
                }
                tv_duty_counts.setText(dutyDetailBean.getContainer_type() + "*"
                        + dutyDetailBean.getContainer_num()
                        + (empty_weight == 0 ? "空箱" : "重箱"));
                editDutyBase();
            }
        };
        remindDialog.setDes("更改成" + (empty_weight == 0 ? "重箱" : "空箱") + "?");
        remindDialog.show();
    }

    /**
     * A null location clears address. The first real fix fills address (empty when the fix has
     * none) and tv_address, then stops the client.
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                address = "";
                return;
            }
            Log.e("------->任务定位", "定位成功");
            // address is the street string followed by the location description. The coordinates
            // are kept as strings for the location parameter.
            address = location.getAddrStr() == null ? "" : location.getAddrStr() + location.getLocationDescribe();
            longitude = location.getLongitude() + "";
            latitude = location.getLatitude() + "";
            tv_address.setText(address);
            mLocationClient.stop();
        }

    }
}
