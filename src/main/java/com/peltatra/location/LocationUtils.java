/*
 * Uploads the device position to the server only when it has moved. The constructor configures a
 * static client for 10 s reports with address details, and its listener uploads the first fix and
 * any fix more than 20 m from the last uploaded one, kept under "LastLocal". upLocal saves the fix
 * in preferences and, for a logged-in user, posts it; the reply sets the next report interval or
 * stops the client. An instance must be constructed before sartLocation.
 */
package com.peltatra.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.peltatra.base.BaseApplication;
import com.peltatra.bean.LocationBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UserUtils;

import java.util.HashMap;

public class LocationUtils {
    private Context context;
    /**
     * Shared by the static start and stop methods; each new LocationUtils replaces it, so those
     * methods act only on the latest instance's client.
     */
    public static LocationClient mLocationClient = null;
    private MyLocationListener myLocationListener;
    private LocationClientOption option;
    private static RequestQueue sRequestQueue;

    /**
     * Creates one Volley queue on first use and reuses it; synchronized so two first calls cannot
     * build two queues, and built on the application context so it holds no activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    public LocationUtils(Context context) {
        this.context = context;
        mLocationClient = new LocationClient(BaseApplication.getContext());     //声明LocationClient类
        option = new LocationClientOption();
        option.setOpenGps(true);//可选，设置是否使用gps，默认false,使用高精度和仅用设备两种定位模式的时候，如果未开启GPS开关，如果为true强制开启设备的GPS开关
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);//可选，设置发起定位请求的间隔，int类型，单位ms如果设置为0，则代表单次定位，即仅定位一次，默认为0 如果设置非0，需设置1000ms以上才有效
        option.setIsNeedAddress(true);
        option.setLocationNotify(false);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIsNeedLocationDescribe(true);
        //可选，是否需要位置描述信息，默认为不需要，即参数为false
        mLocationClient.setLocOption(option);

        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);    //注册监听函数
    }

    public static void sartLocation(){
        mLocationClient.start();
    }

    private class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location){
            //Receive Location
            if (location == null) {
                return;
            }
            // Stored as "lat,lng" text; an empty value means no fix has been uploaded yet, so this
            // fix is uploaded unconditionally.
            String locationInfo = (String) SharedPreferencesUtils.get("LastLocal", "");
            if (TextUtils.isEmpty(locationInfo)) {
                SharedPreferencesUtils.set("LastLocal", location.getLatitude() + "," + location.getLongitude());
                upLocal(location);
                Log.e("--------serverlocation", "第一次上传！");
            } else {
                String[] split = locationInfo.split(",");
                double lastLat = Double.parseDouble(split[0]);
                double lastLng = Double.parseDouble(split[1]);

                double latitude = location.getLatitude();
                double lng = location.getLongitude();
                // getDistance takes longitude before latitude, hence the reordering of the stored
                // lat/lng pair.
                double distance = getDistance(lastLng, lastLat, lng, latitude);
                Log.e("--------serverlocation", "上传！" + distance);
                // Uploads only after moving more than 20 m: a latitude change of 0.0002° is about
                // 3.49e-6 rad, times 6378.137 km gives 0.0223 km, so 22.3 m and an upload.
                // "LastLocal" is updated before the request, whatever its outcome.
                if (distance > 20) {
                    Log.e("--------serverlocation", "第N次上传！");
                    SharedPreferencesUtils.set("LastLocal", location.getLatitude() + "," + location.getLongitude());
                    upLocal(location);
                }
            }

        }

    }

    private void upLocal(BDLocation location) {
        SharedPreferencesUtils.set("longitude", location.getLongitude() + "");
        SharedPreferencesUtils.set("latitude", location.getLatitude() + "");
        SharedPreferencesUtils.set("address", location.getAddrStr() == null ? "" : location.getAddrStr() + location.getLocationDescribe());
        // Preferences are written first so the last fix stays stored even without a login; with no
        // user logged in the client is stopped and no further fixes arrive until it is started
        // again.
        if (!UserUtils.isLogin()) {
            stopLocation();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("longitude", String.valueOf(location.getLongitude()));
        params.put("latitude", String.valueOf(location.getLatitude()));

        getRequestQueue(context).add(new GsonRequest<LocationBean>(Request.Method.POST, Interfaces.POST_LOCAL, LocationBean.class, params, new Response.Listener<LocationBean>() {
            @Override
            public void onResponse(LocationBean response) {
                if (response != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        Log.e("--------location", " 上传成功！");
                        // The flag is the next interval in seconds: a flag of 30 sets a 30000 ms
                        // scan span, and a flag of 0 also stops the client.
                        int locationTime = response.getData().getFlag();
                        SharedPreferencesUtils.set("locationTime", locationTime);
                        int time = 1000 * locationTime;
                        option.setScanSpan(time);
                        mLocationClient.setLocOption(option);
                        if (locationTime == 0) {
                            stopLocation();
                            return;
                        }
                    } else {
                        // A non-200 status or missing data stops the client, as does any error
                        // below; a null response leaves it running.
                        stopLocation();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopLocation();
            }
        }, context, false));
    }

    /**
     * 根据经纬度，获取两点间距离（单位为：米）
     *
     * @param longitude1 第一个点的经度
     * @param latitude1  第一个点的纬度
     * @param longitude2 第二个点的经度
     * @param latitude2  第二个点的纬度
     * @return 返回的距离，单位m
     */
    private double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // 维度
        double lat1 = rad(latitude1);
        double lat2 = rad(latitude2);
        // 经度
        double lon1 = rad(longitude1);
        // The lines below apply the haversine formula, multiply the central angle by the WGS-84
        // equatorial radius in km, round to four decimals of a km, then convert to metres.
        double lon2 = rad(longitude2);
        // 纬度之差
        double a = lat1 - lat2;
        // 经度之差
        double b = lon1 - lon2;
        // 计算两点距离的公式
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        // 弧长乘地球半径（半径为千米）
        s = s * 6378.137;
        // 精确距离的数值
        s = Math.round(s * 10000d) / 10000d;
        // 千米换算为米
        s = s * 1000d;
        // Result in metres at 0.1 m resolution, e.g. 0.02226 km rounds to 0.0223 km and returns
        // 22.3.
        return s;
    }

    public static void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * 得到弧度
     *
     * @param d 角度
     * @return 弧度
     */
    private double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
