/*
 * Runs a driver's port task screen that either shows the task already accepted on the previous
 * screen or lists empty-car tasks to choose from. Each server call is a Volley GET built by string
 * concatenation, and each response handler updates the views and swaps between the list panel and
 * the task panel. The selected or current task lives in jybJSDutyBean: the intent, list taps and
 * each task refresh write it, and the accept, refresh and finish calls read its idh as task_id.
 * Coordinates from the Baidu location client go into lat and lng, which start as "0" until the
 * first fix and are added to most request URLs. A camera branch compresses a photo on an
 * AsyncTask, uploads it with a blocking OkHttp call and keeps the returned URL in error_url for
 * the stop dialog.
 */
package com.peltatra.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.peltatra.R;
import com.peltatra.adapter.JybJSDutyListAdapter;
import com.peltatra.bean.JybHomeBean;
import com.peltatra.bean.JybJSDutyBean;
import com.peltatra.bean.JybNewsBean;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.JybGsonRequest;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.view.BaseDialog;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.FileUtils;
import com.velrerio.utils.GetPhotoFromPhotoAlbum;
import com.velrerio.utils.ImageUtils;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.EditTextWithDelete;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the click listener for its own step buttons and the adapter's item listener, so a
 * tap on a list row writes straight into the shared task field that the step buttons then act on.
 */
public class JybJSDutyActivity extends BaseActivity implements View.OnClickListener, JybJSDutyListAdapter.OnItemClickListener {

    private TextView tv_sg_area;
    private TextView tv_duty_type;//任务类型
    private TextView tv_status;//状态
    private TextView tv_start;//起点
    private TextView tv_end;//终点
    private TextView tv_less;//剩余任务
    private TextView tv_doing;//进行中任务
    private TextView tv_progress;//在途流程
    private TextView tv_driver;//驾驶证名称
    private TextView tv_car;//车牌号
    private TextView tv_station;//装卸地点
    private TextView tv_weight;//货物重量
    private TextView tv_order;//提单号
    private TextView tv_box;//箱号
    private TextView tv_news;//公告
    private TextView tv_other;//备注
    private TextView tv_mobile;//物流电话
    private TextView tv_accept_time;//接受任务时间
    private TextView tv_station_time;//进场时间
    private ImageView iv_refresh;//刷新本次任务
    private ImageView iv_refresh_list;//刷新空车数据

    private TextView tv_car_num;//车牌号
    private TextView tv_fleet;//车队
    private TextView tv_area;//区域
    private TextView tv_violation;//违规警告

    private TextView tv_1;//1、获取空车数据
    private TextView tv_2;//2、装车指令
    private TextView tv_3;//3、人为停运下线
    private TextView tv_4;//4、票据安全异常停运下线
    private TextView tv_5;//5、装车完成
    private TextView tv_6;//6、司机离港

    /**
     * ll_list and ll_duty are switched as a pair everywhere in this class, so the screen shows
     * either the empty-car list or the current task.
     */
    private LinearLayout ll_list;
    private LinearLayout ll_duty;
    private LinearLayout ll_news;
    private BaseSwipeRefreshLayout sw_layout;
    private BaseRecyclerView list;
    private JybJSDutyListAdapter jybJSDutyListAdapter;

    /**
     * True when the caller passes an already accepted task in the "jybJSDutyBean" extra; it picks
     * which panel initData opens and whether polling starts.
     */
    private boolean isFromLogin;
    private JybHomeBean jybHomeBean;

    private int time = 5;

    private BaseDialog configDialog;
    /**
     * Current task, written by the intent extra, onItemClick and each successful refreshDuty; its
     * getIdh value is the task_id for the accept, stop, refresh and finish requests.
     */
    private JybJSDutyBean jybJSDutyBean;

    private ImageView iv_error;
    private File cameraSavePath;//拍照照片路径
    private Uri uri;
    /**
     * Stays empty until an upload returns a URL; the stop dialog's submit button refuses to send
     * while it is empty.
     */
    private String error_url = "";
    /**
     * Text of the last notice that matched the area flag in getNews; showNewsDialog shows it, and
     * it stays empty if no notice matched.
     */
    private String news = "";

    private LocationClient mLocationClient;
    /**
     * The string "0" means no location fix yet; refreshEmptyCar compares against this exact text
     * to decide which endpoint to call.
     */
    private String lat = "0";
    private String lng = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData because initData writes into the views and the adapter
        // that initUI looks up and creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyb_js_activity);

        initUI();
        initData();
        // The location client starts last, so the list refresh that initData posts one second
        // later may still see "0" coordinates and take the saved-coordinate path.
        setLocation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.jyb_finish, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_config) {
            // Opens the finish screen with plain startActivity, so onActivityResult is not called
            // with request code 0 on return; only the dialog in finishDuty opens it for a result.
            JumpUtils.jumpToClass(context, JybFinishDutyActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initUI() {
        iv_refresh_list = (ImageView) findViewById(R.id.iv_refresh_list);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        tv_sg_area = (TextView) findViewById(R.id.tv_sg_area);
        tv_duty_type = (TextView) findViewById(R.id.tv_duty_type);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_less = (TextView) findViewById(R.id.tv_less);
        tv_doing = (TextView) findViewById(R.id.tv_doing);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_driver = (TextView) findViewById(R.id.tv_driver);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_station = (TextView) findViewById(R.id.tv_station);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_box = (TextView) findViewById(R.id.tv_box);
        tv_news = (TextView) findViewById(R.id.tv_news);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_accept_time = (TextView) findViewById(R.id.tv_accept_time);
        tv_station_time = (TextView) findViewById(R.id.tv_station_time);
        tv_end = (TextView) findViewById(R.id.tv_end);

        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        ll_duty = (LinearLayout) findViewById(R.id.ll_duty);
        ll_news = (LinearLayout) findViewById(R.id.ll_news);
        sw_layout = (BaseSwipeRefreshLayout) findViewById(R.id.sw_layout);
        // Pull-to-refresh reloads the list and passes false as the loading argument, where the
        // refresh icon and step button 1 pass true.
        sw_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshEmptyCar(false);
            }
        });
        list = (BaseRecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The activity is handed to the adapter as its item listener, so row taps arrive in
        // onItemClick.
        jybJSDutyListAdapter = new JybJSDutyListAdapter(context, this);
        list.setAdapter(jybJSDutyListAdapter);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_fleet = (TextView) findViewById(R.id.tv_fleet);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_violation = (TextView) findViewById(R.id.tv_violation);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_6 = (TextView) findViewById(R.id.tv_6);
        // All six step buttons, both refresh icons and the notice row go to the single onClick
        // switch below.
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        tv_6.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        iv_refresh_list.setOnClickListener(this);
        ll_news.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        intLocation();
        isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        jybHomeBean = (JybHomeBean) getIntent().getSerializableExtra("data");
        // When the home bean is missing, the header fields stay blank; the violation line reads
        // the saved "JybKf" value and shows "--" when none is stored.
        if (jybHomeBean != null) {
            tv_car_num.setText(jybHomeBean.getCar_num());
            tv_fleet.setText(jybHomeBean.getFleet());
            tv_violation.setText("扣分：" + SharedPreferencesUtils.get("JybKf", "--"));

            // The area flag "N" or "S" picks the north or south bank label, and any other value
            // clears it; getNews compares the same flag against each notice's stype.
            switch (jybHomeBean.getArea_flag()) {
                case "N":
                    tv_area.setText("北岸");
                    break;
                case "S":
                    tv_area.setText("南岸");
                    break;
                default:
                    tv_area.setText("");
                    break;
            }
        }
        if (isFromLogin) {
            ll_duty.setVisibility(View.VISIBLE);
            jybJSDutyBean = (JybJSDutyBean) getIntent().getSerializableExtra("jybJSDutyBean");
            setData(jybJSDutyBean);
            // First task poll comes after 60 s; the handler then re-arms itself every 300 s, so
            // polls land at about 60, 360 and 660 seconds while the task panel stays visible.
            handler.sendEmptyMessageDelayed(1, 60000);
        } else {
            ll_list.setVisibility(View.VISIBLE);
            showToast("正在获取空车数据...");
            // The first list load runs one second after the toast is shown, on a separate Handler
            // from the polling one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshEmptyCar(false);
                }
            }, 1000);
        }
        // Notices load on both paths, whether or not a task was passed in.
        getNews();
    }

    /**
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that builds the activity; message 1 drives the periodic task poll.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && configDialog != null) {
                time--;
                if (time == 0) {
                    handler.removeMessages(1);
                    tv_right.setText("确定核对");
                    tv_right.setEnabled(true);
                    tv_right.setBackground(context.getResources().getDrawable(R.drawable.theme_corners));
                    time = 5;
                } else {
                    tv_right.setEnabled(false);
                    tv_right.setText(time + "S" + "核对");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            // The poll re-arms only while the task panel is visible, so hiding the panel ends the
            // chain after the next tick; refreshDuty's failure branch and onDestroy also drop any
            // pending message 1.
            if (msg.what == 1) {
                if (ll_duty.getVisibility() == View.VISIBLE) {
                    showToast("正在刷新任务...");
                    refreshDuty(-1);
                    handler.sendEmptyMessageDelayed(1, 300000);
                }
            }
        }
    };

    private void intLocation() {
        SharedPreferencesUtils.get("", 0);
    }

    //赋值页面数据
    private void setData(JybJSDutyBean bean) {
        // The abnormal-stop button is shown only while the task has no first container number;
        // once the server reports one, the button hides.
        if (TextUtils.isEmpty(bean.getXh1())) {
            tv_4.setVisibility(View.VISIBLE);
        } else {
            tv_4.setVisibility(View.GONE);
        }

        tv_end.setText(bean.getMdddmzzmc());
        // Only the codes JG, SG and KXZQ set the type and route text; any other code leaves
        // whatever text the views showed before.
        switch (bean.getZylb()) {
            case "JG":
                tv_duty_type.setText("集港");
                tv_progress.setText("出场站----在途----入码头");
                break;
            case "SG":
                tv_duty_type.setText("疏港");
                tv_progress.setText("出码头----在途----入场站");
                break;
            case "KXZQ":
                tv_duty_type.setText("空箱直取");
                tv_progress.setText("出码头----在途----入场站");
                break;
        }
        tv_car.setText(bean.getCheh());
        tv_driver.setText(bean.getSjxm());
        tv_start.setText(bean.getQyddmmc());
        tv_end.setText(bean.getMdddmzzmc());
        // Joins the two container numbers with "/": xh1 "A1" and xh2 "B2" give "A1/B2", xh1 "A1"
        // with no xh2 gives "A1", and no xh1 with xh2 "B2" gives "/B2".
        tv_box.setText((TextUtils.isEmpty(bean.getXh1()) ? "" : bean.getXh1()) + (TextUtils.isEmpty(bean.getXh2()) ? "" : ("/" + bean.getXh2())));
        tv_station.setText(bean.getXzdm());
        tv_doing.setText(bean.getWccount());
        tv_mobile.setText(bean.getWldh());
        tv_other.setText(bean.getBz());
        // Timestamps pass through BaseUtils.getDateToString with a full date-time pattern; an
        // empty entry time shows as blank rather than being formatted.
        tv_accept_time.setText(BaseUtils.getDateToString(bean.getJsrwsj(), "yyyy-MM-dd HH:mm:ss"));
        tv_order.setText(bean.getTdh1());
        // Bill numbers use the same "/" joining as the container numbers above.
        tv_order.setText((TextUtils.isEmpty(bean.getTdh1()) ? "" : bean.getTdh1()) + (TextUtils.isEmpty(bean.getTdh2()) ? "" : ("/" + bean.getTdh2())));
        tv_station_time.setText(TextUtils.isEmpty(bean.getJcsjmdd()) ? "" : BaseUtils.getDateToString(bean.getJcsjmdd(), "yyyy-MM-dd HH:mm:ss"));
        tv_less.setText(bean.getYwccount());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_news:
                showNewsDialog();
                break;
            case R.id.iv_refresh_list:
                // The refresh icon reloads the list with the loading argument set to true, with no
                // confirmation dialog.
                refreshEmptyCar(true);
                break;
            case R.id.iv_refresh:
                showToast("正在刷新任务...");
                // Flag -1 means a plain refresh: no finish follow-up, and the request's final
                // boolean argument is false.
                refreshDuty(-1);
                break;
            case R.id.tv_1: //1、获取空车数据
                // Step 1 asks for confirmation and then reloads the list in the same way as the
                // refresh icon.
                RemindDialog remindDialog = new RemindDialog(context) {
                    @Override
                    public void rightClick() {
                        refreshEmptyCar(true);
                    }
                };
                remindDialog.setDes("确认获取空车数据？");
                remindDialog.show();
                break;
            case R.id.tv_2: //2、任务指令
                // Accepting needs a task picked from the list first; the check runs at tap time
                // because onItemClick is the only place a list row sets the field.
                if (jybJSDutyBean == null) {
                    showToast("请选择任务指令！");
                    return;
                }
                RemindDialog remindDialogConfig = new RemindDialog(context) {
                    @Override
                    public void rightClick() {
                        config();
                    }
                };
                remindDialogConfig.setDes("确认指令？");
                remindDialogConfig.show();
                break;
            case R.id.tv_3: //3、人为停运下线
                RemindDialog remindDialogStopDown = new RemindDialog(context) {
                    @Override
                    public void rightClick() {
                        stop();
                    }
                };
                remindDialogStopDown.setDes("确认停运下线？");
                remindDialogStopDown.show();
                break;
            case R.id.tv_4: //4、票据安全异常停运下线
                // Step 4 tells the driver to stop the task in another app; confirming launches
                // that app's splash activity by explicit component when its package is installed,
                // and otherwise shows a toast asking the driver to download it.
                RemindDialog stopError = new RemindDialog(context) {
                    @Override
                    public void rightClick() {
                        if (checkPackInfo("com.qghy")) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setComponent(new ComponentName("com.qghy",
                                    "com.qghy.activity.SplashActivity"));
                            intent.putExtra("", "");
                            startActivity(intent);
                        } else {
                            showToast("请先下载集运宝！");
                        }
                    }
                };
                stopError.setDes("请到集运宝APP里面终止任务!");
                stopError.show();
                break;
            case R.id.tv_5: //5、任务完成
                RemindDialog finish = new RemindDialog(context) {
                    @Override
                    public void rightClick() {
                        // Without a container number the task is re-fetched first with flag 1, and
                        // refreshDuty calls finishDuty only if the fresh data now has one; with a
                        // number already present it finishes at once.
                        if (TextUtils.isEmpty(jybJSDutyBean.getXh1())) {
                            refreshDuty(1);
                        } else {
                            finishDuty();
                        }
                    }
                };
                finish.setDes("确认完成任务？");
                finish.show();
                break;
            default:
                break;
        }
    }

    //获取空车数据
    private void emptyCar() {
        // The plate number may hold non-ASCII characters, so it is URL-encoded; Java always
        // supports UTF-8, so the fallback encode in the catch branch does not run in practice.
        String name = "";
        try {
            name = URLEncoder.encode(jybHomeBean.getCar_num(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            name = URLEncoder.encode(jybHomeBean.getCar_num());
        }
        // The list endpoint is queried by fleet-link id and plate only, without coordinates, which
        // is why refreshEmptyCar uses it when no location is known.
        String url = "https://api.harbor-gateway.example/jsypt/app/ivsapp/task/appCarEmpty.do" + "?cldtid=" + jybHomeBean.getCldtid() + "&cheh=" + name;
        JybGsonRequest<JSONObject> request = new JybGsonRequest<>(context, com.android.volley.Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                sw_layout.setRefreshing(false);
                // Step button 1 is greyed and disabled on success, on failure and on network error
                // alike; finishDuty is the only place that enables it again.
                if (jsonObject.optBoolean("success")) {
                    tv_1.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    tv_1.setEnabled(false);
                    String info = jsonObject.optJSONObject("data").optJSONArray("info").toString();
                    Gson gson = new Gson();
                    // A TypeToken keeps the generic ArrayList element type so Gson builds
                    // JybJSDutyBean items rather than maps.
                    ArrayList<JybJSDutyBean> data = gson.fromJson(info, new TypeToken<ArrayList<JybJSDutyBean>>() {
                    }.getType());
                    jybJSDutyListAdapter.setData(data);
                } else {
                    tv_1.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    tv_1.setEnabled(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                sw_layout.setRefreshing(false);
                tv_1.setBackgroundColor(context.getResources().getColor(R.color.gray));
                tv_1.setEnabled(false);
            }
        }, null, true);
        // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry, so with 20000
        // ms, one retry and multiplier 1.0 the first try waits 20 s and the retry waits 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        queue.add(request);
    }

    //刷新空车数据
    private void refreshEmptyCar(boolean loading) {
        // The spinner starts and old rows are cleared before any request, so a failed load leaves
        // an empty list rather than stale tasks.
        sw_layout.setRefreshing(true);
        jybJSDutyListAdapter.cleanData();
        // If either coordinate is still "0", the saved latitude and longitude are loaded into the
        // fields and the location-free endpoint is used; a later call whose loaded values are not
        // "0" goes to the location-based endpoint.
        if (lat.equals("0") || lng.equals("0")) {
            lat = (String) SharedPreferencesUtils.get("latitude", "0");
            lng = (String) SharedPreferencesUtils.get("longitude", "0");
            emptyCar();
        } else {
            String name = "";
            try {
                name = URLEncoder.encode(jybHomeBean.getCar_num(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                name = URLEncoder.encode(jybHomeBean.getCar_num());
            }
            // lat and lng are the strings the location listener built from doubles, for example
            // "31.23", passed without further encoding.
            String url = "https://api.harbor-gateway.example/jsypt/app/ivsapp/task/appTaskRefresh.do" + "?cldtid=" + jybHomeBean.getCldtid() + "&lng=" + lng + "&cheh=" + name + "&lat=" + lat;
            JybGsonRequest<JSONObject> request = new JybGsonRequest<>(context, com.android.volley.Request.Method.GET, url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    sw_layout.setRefreshing(false);
                    if (jsonObject.optBoolean("success")) {
                        tv_1.setBackgroundColor(context.getResources().getColor(R.color.gray));
                        tv_1.setEnabled(false);
                        String info = jsonObject.optJSONObject("data").optJSONArray("info").toString();
                        Gson gson = new Gson();
                        ArrayList<JybJSDutyBean> data = gson.fromJson(info, new TypeToken<ArrayList<JybJSDutyBean>>() {
                        }.getType());
                        jybJSDutyListAdapter.setData(data);
                    } else {
                        tv_1.setBackgroundColor(context.getResources().getColor(R.color.gray));
                        tv_1.setEnabled(false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    sw_layout.setRefreshing(false);
                    tv_1.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    tv_1.setEnabled(false);
                    // A failed location-based refresh falls back to the plain list request, so the
                    // driver still gets a list when this endpoint errors.
                    emptyCar();
                }
            }, new HashMap<String, String>(), loading);
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
            queue.add(request);

        }
    }

    //任务指令
    private void config() {
        String name = "";
        try {
            name = URLEncoder.encode(jybHomeBean.getCar_num(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            name = URLEncoder.encode(jybHomeBean.getCar_num());
        }
        // Accepts the selected task with the current coordinates; on success the panels swap and
        // refreshDuty replaces the list row data with the server's full task record, but no
        // periodic poll is armed, since only the intent path in initData sends message 1.
        String url = "https://api.harbor-gateway.example/jsypt/app/ivsapp/task/appReceiveTask.do" + "?cldtid=" + jybHomeBean.getCldtid() + "&lng=" + lng + "&cheh=" + name + "&task_id=" + jybJSDutyBean.getIdh() + "&lat=" + lat;
        JybGsonRequest<JSONObject> request = new JybGsonRequest<>(context, com.android.volley.Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optBoolean("success")) {
                    showToast("接受任务成功！");
                    ll_list.setVisibility(View.GONE);
                    ll_duty.setVisibility(View.VISIBLE);
                    refreshDuty(-1);
                } else {
                    // On rejection the server's message text is shown as is; network errors are
                    // not reported.
                    showToast(jsonObject.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, null, true);
        queue.add(request);

    }

    //停止任务
    private void stopDuty(String msg) {
        // The free-text reason is URL-encoded the same way as the plate number before it goes into
        // the query string.
        String encodeMsg = "";
        try {
            encodeMsg = URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodeMsg = URLEncoder.encode(msg);
        }
        // Sends the stop request with type 1 for the current task and fleet-link id.
        String url = "https://api.harbor-gateway.example/jsypt/app/ivsapp/task/appTaskStop.do" + "?reason=" + encodeMsg + "&cldtid=" + jybHomeBean.getCldtid() + "&photo=" + "" + "&task_id=" + jybJSDutyBean.getIdh() + "&type=" + 1;
        Log.e("--->", url);
        JybGsonRequest<JSONObject> request = new JybGsonRequest<>(context, com.android.volley.Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optBoolean("success")) {
                    // On success the driver is told the request awaits review and the activity
                    // closes; a response without success shows nothing.
                    showToast("提交成功，等待审核！");
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, null, true);
        queue.add(request);

    }

    //停运
    private void stop() {
        // Takes the car offline by fleet-link id alone, with no task id.
        String url = "https://api.harbor-gateway.example/jsypt/app/ivsapp/appInfo/appCarStop.do" + "?cldtid=" + jybHomeBean.getCldtid();
        JybGsonRequest<JSONObject> request = new JybGsonRequest<>(context, com.android.volley.Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optBoolean("success")) {
                    // Result code 3 tells the calling screen the car went offline before this
                    // activity closes.
                    setResult(3);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, null, true);
        queue.add(request);

    }

    //刷新任务
    private void refreshDuty(int flag) {
        // Polls the current task by its idh; flag -1 is a plain refresh and flag 1 means finish
        // the task if possible, and any flag other than -1 sets the request's final boolean
        // argument to true.
        String url = "https://api.harbor-gateway.example/jsypt/app/ivsapp/task/appSystemLoop.do" + "?task_id=" + jybJSDutyBean.getIdh();
        JybGsonRequest<JSONObject> request = new JybGsonRequest<>(context, com.android.volley.Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optBoolean("success")) {
                    String info = jsonObject.optJSONObject("data").optJSONObject("info").toString();
                    Gson gson = new Gson();
                    // The fresh record replaces the shared task, so the step buttons that run
                    // afterwards act on server data rather than the list row.
                    jybJSDutyBean = gson.fromJson(info, JybJSDutyBean.class);
                    setData(jybJSDutyBean);
                    //用于终止任务
                    if (flag == 0) {
                        if (TextUtils.isEmpty(jybJSDutyBean.getXh1())) {
                            showStopDialog();
                        } else {
                            showToast("暂不能终止任务！");
                        }
                    }
                    //用于完成任务
                    if (flag == 1) {
                        if (!TextUtils.isEmpty(jybJSDutyBean.getXh1())) {
                            finishDuty();
                        } else {
                            showToast("系统还未接收到箱号信息，暂不能完成任务！");
                        }
                    }
                } else {
                    // A response without success is taken to mean there is no current task: the
                    // list panel comes back and any pending poll is cancelled.
                    ll_duty.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                    handler.removeMessages(1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, null, flag != -1);
        queue.add(request);
    }

    //完成任务
    private void finishDuty() {
        String name = "";
        try {
            name = URLEncoder.encode(jybHomeBean.getCar_num(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            name = URLEncoder.encode(jybHomeBean.getCar_num());
        }
        // Completes the current task with plate, task id and current coordinates.
        String url = "https://api.harbor-gateway.example/jsypt/app/ivsapp/task/appOverTask.do" + "?cldtid=" + jybHomeBean.getCldtid() + "&lng=" + lng + "&cheh=" + name + "&task_id=" + jybJSDutyBean.getIdh() + "&lat=" + lat;
        JybGsonRequest<JSONObject> request = new JybGsonRequest<>(context, com.android.volley.Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optBoolean("success")) {
                    // On success the list panel returns and step button 1 is enabled and restyled,
                    // so the driver can fetch new tasks.
                    ll_duty.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                    tv_1.setEnabled(true);
                    tv_1.setBackground(context.getResources().getDrawable(R.drawable.theme_corners));
                    RemindDialog remindDialog = new RemindDialog(context) {
                        @Override
                        public void rightClick() {
                            // Opens the finish screen with request code 0, and onActivityResult
                            // reloads the list when it returns.
                            startActivityForResult(new Intent(context, JybFinishDutyActivity.class), 0);
                        }
                    };
                    // The left button's listener is replaced so that declining also reloads the
                    // list before the dialog closes.
                    remindDialog.tv_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshEmptyCar(true);
                            remindDialog.dismiss();

                        }
                    });
                    // Taps outside the dialog do not close it, so the driver answers through one
                    // of its buttons.
                    remindDialog.setCanceledOnTouchOutside(false);
                    remindDialog.setDes("任务已完成，是否直接进行二次确认？");
                    remindDialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, null, true);
        queue.add(request);


    }

    //接入确认
    private void configFinish() {
        Map<String, String> param = new HashMap<>();
        String cheh = "";
        try {
            cheh = URLEncoder.encode(jybJSDutyBean.getCheh(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            cheh = URLEncoder.encode(jybJSDutyBean.getCheh());
        }
        String url = "https://api.harbor-gateway.example/jsypt/app/ivsapp/task/appReconciliations.do" + "?xh=" + jybJSDutyBean.getXh1() + "&xzdm=null" + "&jfid=" + "&cheh=" + cheh + "&tdh=" + jybJSDutyBean.getTdh1();
        JybGsonRequest<JSONObject> request = new JybGsonRequest<>(context, com.android.volley.Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optBoolean("success")) {
                    showToast("确认成功！");
                    refreshEmptyCar(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, param, true);
        queue.add(request);
    }

    //公告
    private void getNews() {
        // Loads notices with the final boolean argument false; network errors are ignored and
        // leave the notice text unchanged.
        JybGsonRequest<JSONObject> request = new JybGsonRequest<>(context, com.android.volley.Request.Method.GET, "https://api.harbor-gateway.example/jsypt/app/ivsapp/task/getPlatCwInfo.do", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optBoolean("success")) {
                    String info = jsonObject.optJSONObject("data").optJSONArray("info").toString();
                    Gson gson = new Gson();
                    ArrayList<JybNewsBean> data = gson.fromJson(info, new TypeToken<ArrayList<JybNewsBean>>() {
                    }.getType());
                    // Every notice is checked, and each one whose stype equals the area flag
                    // overwrites the text, so with two matches the later one is shown.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getStype().equals(jybHomeBean.getArea_flag())) {
                            news = data.get(i).getBeizhu();
                            tv_news.setText("公告：" + news);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, null, false);
        queue.add(request);
    }

    @Override
    public void onItemClick(JybJSDutyBean msg) {
        jybJSDutyBean = msg;
    }

    private TextView tv_right;

    //选择指令
    private void showConfigDialog() {
        if (configDialog != null) {
            if (configDialog.isShowing()) {
                return;
            }
        } else {
            configDialog = new BaseDialog(context);
            View view = View.inflate(context, R.layout.dialog_jyb_config_duty, null);
            configDialog.setContentView(view);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_right = (TextView) view.findViewById(R.id.tv_config);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    configDialog.dismiss();
                    refreshEmptyCar(true);
                }
            });

            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    configDialog.dismiss();
                    configFinish();
                }
            });
        }
        tv_right.setEnabled(false);
        tv_right.setBackground(context.getResources().getDrawable(R.drawable.gray_cricle));

        configDialog.show();
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void showStopDialog() {
        // A new dialog is inflated on every call, and iv_error is pointed at this dialog's image
        // so a later upload result loads into the dialog currently shown.
        BaseDialog BaseDialog = new BaseDialog(context);
        View view = View.inflate(context, R.layout.dialog_jyb_stop_duty, null);
        BaseDialog.setContentView(view);

        iv_error = (ImageView) view.findViewById(R.id.iv_error);
        EditTextWithDelete et_error = (EditTextWithDelete) view.findViewById(R.id.et_error);
        Button bt_post = (Button) view.findViewById(R.id.bt_post);

        iv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goCamera();
            }
        });

        bt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both a typed reason and an uploaded photo URL are required before the stop
                // request is sent.
                if (TextUtils.isEmpty(et_error.getText().toString()) || TextUtils.isEmpty(error_url)) {
                    showToast("请添加照片跟原因！");
                    return;
                }
                stopDuty(et_error.getText().toString());
            }
        });

        BaseDialog.show();
    }

    /**
     * 调用系统相机
     */
    private void goCamera() {
        // The photo file goes in the external storage root, named after the current time in
        // milliseconds, so each capture gets a new file.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //从Android 7.0开始，直接使用本地真实路径的Uri被认为是不安全的，会抛出一个FileUriExposedException。
        //为了解决这个问题，Android 支持是用 FileProvider 修改过的 content URI:
        if (Build.VERSION.SDK_INT >= 24) {
            // FileProvider.getUriForFile throws if no provider is registered under this authority
            // or the path lies outside its configured paths.
            uri = FileProvider.getUriForFile(context, "com.peltatra.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时权限
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 routes the camera result to the photo branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 comes from the finish screen opened in finishDuty; the list reloads
        // whatever result code comes back.
        if (requestCode == 0) {
            refreshEmptyCar(false);
        }

        String path = "";
        // For a camera result the file path is needed: on API 24 and up the URI is a content URI
        // whose path is not a file path, so the saved File is used, while below 24 the file URI's
        // encoded path equals the file path, since timestamp names contain no characters that need
        // escaping.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 24) {
                path = String.valueOf(cameraSavePath);
            } else {
                path = uri.getEncodedPath();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {

            // Request code 2 resolves a picked image Uri to a file path through the helper.
            path = GetPhotoFromPhotoAlbum.getRealPathFromUri(context, data.getData());
        }


        // A cancelled capture or pick leaves the path empty, so nothing is uploaded.
        if (!TextUtils.isEmpty(path)) {
            new UpImage().execute(path);
        }
    }

    /**
     * Makes a blocking multipart POST with the saved cookie and returns the response body text; a
     * non-2xx status or any exception yields an empty string, which the caller treats as failure,
     * and because execute blocks, this must not run on the main thread, where Android rejects
     * network calls.
     */
    private String UpImageUtils(String pathname) {
        try {
            String url = "https://api.harbor-gateway.example/jsypt/app/ivsapp/upload/upload.do";
            String cookie = (String) SharedPreferencesUtils.get("JYBCookie", "");
            OkHttpClient client = new OkHttpClient();
            // The form part is named "file" and carries the file name from FileUtils along with
            // the file contents.
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", FileUtils.getFileName(pathname),
                            RequestBody.create(MediaType.parse("multipart/form-data"), new File(pathname)))
                    .build();
            Request request = new Request.Builder()
                    .header("Cookie", cookie)
                    .url(url)
                    .post(body)
                    .build();
            okhttp3.Response response = client.newCall(request).execute();
            // A non-2xx response is closed and turned into an exception so the catch below returns
            // an empty string.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }

            if (response != null && response.body() != null) {
                return response.body().string();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compression and upload run in doInBackground off the main thread, and onPostExecute runs on
     * the main thread, where it may touch views.
     */
    private class UpImage extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... paths) {
            // The image is first compressed to a new file through ImageUtils, and that file's path
            // is what gets uploaded.
            File newfile = ImageUtils.compressImage(context, paths[0], 200, 200, 200);
            String imgUrl = newfile.getPath();
            String entity = UpImageUtils(imgUrl);

            return entity;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("------->img-url:", result);

            // An empty result, from either a failed upload or an exception, only shows a toast and
            // leaves error_url as it was.
            if (TextUtils.isEmpty(result)) {
                showToast("图片上传失败！");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The uploaded image URL is read from data.url, stored for the stop check, and
                    // loaded into the dialog's image view; a JSON parse error is logged and
                    // changes nothing.
                    error_url = jsonObject.optJSONObject("data").optString("url");
                    ImageUtils.loadImage(context, error_url, iv_error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Pending poll messages are dropped so the handler does not call refreshDuty after the
        // activity is gone, and location updates stop.
        super.onDestroy();
        handler.removeMessages(1);
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
    }

    //百度定位
    private void setLocation() {
        // Configures the location client for bd09ll coordinates with a 5000 ms scan span, so the
        // listener is called about every five seconds and each fix overwrites lat and lng.
        mLocationClient = new LocationClient(context);     //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(5000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(false);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        mLocationClient.setLocOption(option);
        MyLocationListener listener = new MyLocationListener();
        mLocationClient.registerLocationListener(listener);    //注册监听函数
        mLocationClient.start();
    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location is ignored and the previous coordinates are kept, which may still be
            // the initial "0".
            if (bdLocation == null) {
                return;
            }
            // Doubles become strings by concatenation, for example 31.23 becomes "31.23", and are
            // used as is in request URLs.
            lat = bdLocation.getLatitude() + "";
            lng = bdLocation.getLongitude() + "";
            Log.e("--------JYB位置：", lat + "-" + lng);
        }

    }

    private void showNewsDialog() {
        // Shows the current notice text, which is empty if no notice matched the area, and the
        // right button only closes the dialog.
        RemindDialog oRemindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                dismiss();
            }
        };
        oRemindDialog.setDes(news);
        oRemindDialog.show();

    }

    /**
     * 检查应用程序是否安装
     *
     * @param packname 包名
     */
    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
