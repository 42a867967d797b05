package com.peltatra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.peltatra.R;
import com.velrerio.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalDemoActivity extends BaseActivity {
    public LocationClient mLocationClient = null;
    public MyLocationListener mMyLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initData();
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {
        setLocation();
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    private void setLocation() {
        //声明LocationClient类
        LocationClient client = new LocationClient(this);
        mLocationClient = client;

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开gps

        option.setCoorType("bd09ll"); //设置坐标类型

        option.setScanSpan(5000); //设置发起定位请求的间隔

        option.setIsNeedAddress(true);

        option.setLocationNotify(true);

        option.setIsNeedLocationDescribe(true);

        client.setLocOption(option);

        client.registerLocationListener(new MyLocationListener()); //注册监听函数

        client.start();

    }

    /**
     * 实现实位回调监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
            String format1 = format.format(new Date(System.currentTimeMillis()));
            Log.e("----->", format1 + "--" + location.getAddrStr());
            showToast(format1 + "----" + location.getAddrStr());

            if (TextUtils.isEmpty(location.getAddrStr())) {

            }
        }
    }

}
