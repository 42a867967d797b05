/*
 * Lets a driver start or stop taking orders, showing their profile, a clock based on server time
 * and their current address. On create it fills the profile from stored user info, fetches the
 * work state and server time in getData, and starts a Baidu location client in init, whose
 * listener writes the address field. Tapping ll_set sends that address with the toggled state in
 * setWork, saves the new is_work on the stored user, and then either asks about the car or
 * finishes. The handler advances currentTime once per second from the fetched time; onDestroy
 * stops both the ticking and the location client.
 */
package com.peltatra.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.peltatra.R;
import com.peltatra.base.BaseApplication;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.UserBean;
import com.peltatra.bean.WorkBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.PermissionUtil;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.ImageUtils;

import java.util.HashMap;

public class OffLineActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_set;
    private ImageView iv_head;
    private TextView tv_name, tv_car, tv_date, tv_address, tv_time, tv_set, tv_resume_local;
    private LocationClient mLocationClient;
    /**
     * Server time in milliseconds, seeded by getData and then advanced locally by the handler.
     */
    private long currentTime;
    /**
     * Last address built by MyLocationListener; setWork sends whatever it holds at the moment of
     * the tap.
     */
    private String address = "";
    /**
     * Work state from the server. 0 shows the start label and makes setWork send clock type "1";
     * any other value shows the stop label.
     */
    private int workType;
    // advances the shown clock by one second every second
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Each tick adds 1000 ms and reposts itself: 100000 becomes 101000 and the label
                // is redrawn. The chain runs until onDestroy removes the messages.
                currentTime += 1000L;
                tv_time.setText(BaseUtils.timedate("" + currentTime));
                handler.sendEmptyMessageDelayed(0, 1000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        initUI();
        initData();
        // init must follow initUI because its listener writes into tv_address.
        init();
    }

    @Override
    protected void initUI() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_set = (LinearLayout) findViewById(R.id.ll_set);
        tv_set = (TextView) findViewById(R.id.tv_set);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_resume_local = (TextView) findViewById(R.id.tv_resume_local);
        ll_set.setOnClickListener(this);
        tv_resume_local.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        UserBean.Data data = UserUtils.getUserInfo();
        // The avatar, name and car number come from the stored user info, not from the server.
        ImageUtils.loadCircleImage(context, data.getAvatar(), iv_head);
        tv_name.setText(data.getReal_name());
        tv_car.setText(data.getCar_number());
        tv_date.setText("");
        getData();
    }

    //检查定位权限
    public void requestPermission() {
        //检测是否有定位权限
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // The request is made only when fine location is not yet granted; the answer arrives in
        // onRequestPermissionsResult with request code 1.
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            //没有授权，申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single granted entry for request code 1 counts as granted. Any other request code
        // leaves this false and so also shows the dialog.
        boolean hasGranted = false;
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    hasGranted = true;
                }
            }
        }
        if (!hasGranted) {
            //弹出对话框引导用户去设置
            RemindDialog dialog = new RemindDialog(context) {
                @Override
                public void rightClick() {
                    PermissionUtil.gotoPermission(OffLineActivity.this.context);
                    dismiss();
                }
            };
            dialog.setDes("该模块需要获取位置权限，否则无法正常使用，点击确定开启权限");
            dialog.show();
        }
    }


    private void showRemindDialog() {
        // Blocking dialog whose only action opens the system location settings with request code
        // 1315.
        RemindDialog dialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 1315);
            }
        };
        dialog.setDes("请打开定位权限，才能正常操作任务！");
        // Hiding the left button and its divider leaves the settings button as the only action.
        dialog.tv_left.setVisibility(View.GONE);
        dialog.iv_line.setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning true consumes every key, Back included, so keys cannot close the
                // dialog.
                return true;
            }
        });
        dialog.show();
    }

    private void setWork() {
        HashMap<String, String> params = new HashMap<>();
        //状态 1开 0关
        params.put("clock_type", workType == 0 ? "1" : "0");
        params.put("location", address);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.SET_WORK_DATA, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                if (bean == null) {
                    return;
                }
                // On success the stored user's is_work is flipped to match and saved, so code
                // reading UserUtils sees the new state without another request.
                if (bean.getStatus() == 200) {
                    if (workType == 0) {
                        UserBean.Data data = UserUtils.getUserInfo();
                        data.setIs_work(1);
                        //最后本地存储一下
                        UserUtils.setUserInfo(data);
                        // Starting work continues to the car dialog, which finishes the activity
                        // from either button; stopping finishes at once.
                        showDialog();
                    } else {
                        showLongToast("停止接单成功，好好休息休息！");
                        UserBean.Data data = UserUtils.getUserInfo();
                        data.setIs_work(0);
                        //最后本地存储一下
                        UserUtils.setUserInfo(data);
                        finish();
                    }
                } else {
                    // Non-200 responses show the server's message and leave workType and the
                    // stored user info unchanged.
                    showToast(bean.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true));
    }

    private void showDialog() {
        String car = UserUtils.getUserInfo().getCar_number();
        RemindDialog dialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                finish();
            }
        };
        // With no car number, the left button offers to add a car; otherwise the dialog names the
        // car and offers to change it.
        if (TextUtils.isEmpty(car)) {
            dialog.tv_right.setText("取消");
            dialog.setDes("您现在没有驾驶车辆，是否去添加？");
            dialog.tv_left.setText("去添加");
        } else {
            dialog.tv_right.setText("确定");
            dialog.tv_left.setText("去更换");
            dialog.setDes("可以接单啦！您现在开的车是" + car + "?");
        }
        dialog.show();
        // Set after show; the left button opens CarListActivity and then finishes, so both buttons
        // end the activity.
        dialog.tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToClass(context, CarListActivity.class);
                finish();
            }
        });
    }

    private void getData() {
        queue.add(new GsonRequest<>(Request.Method.GET, Interfaces.GET_WORK_DATA, WorkBean.class, null, new Response.Listener<WorkBean>() {
            @Override
            public void onResponse(WorkBean bean) {
                if (bean == null) {
                    return;
                }
                if (bean.getStatus() == 200) {
                    // The server value is multiplied by 1000, so 100 becomes 100000 ms; the first
                    // tick is scheduled one second later.
                    currentTime = bean.getData().getTime() * 1000L;
                    handler.sendEmptyMessageDelayed(0, 1000L);
                    tv_date.setText(BaseUtils.getDateToTimeString(currentTime));
                    // workType drives both the button label set here and the state that setWork
                    // sends.
                    workType = bean.getData().getIs_work();
                    if (bean.getData().getIs_work() == 0) {
                        tv_set.setText("开始接单");
                    } else {
                        tv_set.setText("停止接单");
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_set) {
            setWork();
        } else if (id == R.id.tv_resume_local) {
            // Starts location again so a fresh address replaces the old one.
            init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning from the settings screen checks the permission
        // again.
        requestPermission();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending tick, so the handler stops touching views once the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix without an address empties address while tv_address keeps its old text;
            // setWork then sends the empty value until a later fix succeeds.
            if (location == null || location.getAddrStr() == null) {
                address = "";
                return;
            }
            address = location.getAddrStr() + location.getLocationDescribe();
            tv_address.setText(address);
            // Stops after the first fix with an address, so the 5 s scan span yields one update per
            // start. Tapping tv_resume_local locates again.
            mLocationClient.stop();
        }
    }

    private void init() {
        // Stopping the previous client keeps repeated taps on tv_resume_local from leaving an
        // older client running.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(BaseApplication.getContext());
        LocationClientOption option = new LocationClientOption();
        //打开GPS
        option.setOpenGps(true);
        //设置坐标系
        option.setCoorType("bd09ll");
        // Asks for a fix every 5000 ms; the listener stops the client after the first fix that has
        // an address.
        option.setScanSpan(5000);
        //设置需要地址信息
        option.setIsNeedAddress(true);
        option.setLocationNotify(false);
        //需要位置描述信息
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        MyLocationListener listener = new MyLocationListener();
        // Each call creates a new client and registers one new listener on it.
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }
}
