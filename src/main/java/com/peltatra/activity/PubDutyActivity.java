/*
 * Builds and submits a form for publishing a duty order. On start, getBaseData fetches the lookup
 * lists in one GET, fills four in-memory lists and preselects the first duty type and box type.
 * Tapping a row opens BaseListActivity with one of those lists and a request code from 0 to 4.
 * onActivityResult then stores the chosen item's id in the matching id field and its name in that
 * row's TextView. Start and end times come from two CustomDatePicker dialogs that write into their
 * TextViews. The post button checks every selection and the time order, then pubDuty POSTs ids,
 * displayed names, times and the stored location, and closes the screen on status 200.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.BaseListBean;
import com.peltatra.bean.PubDutyBaseBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.TimeUtils;
import com.velrerio.view.EditTextWithDelete;
import com.velrerio.view.timepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PubDutyActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Lookup lists, filled once by getBaseData and passed whole as the "data" extra to the picker
     * screen. A tap before the fetch returns passes an empty list.
     */
    private ArrayList<BaseListBean> customers=new ArrayList<>();
    private ArrayList<BaseListBean> stations=new ArrayList<>();
    private ArrayList<BaseListBean> dutyTypes=new ArrayList<>();
    private ArrayList<BaseListBean> boxes=new ArrayList<>();

    private LinearLayout ll_costumer;
    private LinearLayout ll_start_station;
    private LinearLayout ll_end_station;
    private LinearLayout ll_duty_type;
    private LinearLayout ll_start_time;
    private LinearLayout ll_end_time;
    private LinearLayout ll_box_type;

    private TextView tv_costumer;
    private TextView tv_start_station;
    private TextView tv_end_station;
    private TextView tv_duty_type;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_box_type;

    private RadioButton rb_box_1;
    private RadioButton rb_box_2;

    private EditTextWithDelete et_other;
    private Button bt_post;

    private CustomDatePicker start_time;
    private CustomDatePicker end_time;

    /**
     * Ids of the current selections. They are null until chosen or preselected, and the post
     * button refuses to submit while any of them is empty.
     */
    private String customerId;
    private String start_stationId;
    private String end_stationId;
    private String dutyTypeId;
    private String boxId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI runs first so every view field exists before initData creates pickers and starts
        // the request whose callbacks write into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_duty_pub);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        // This is the same "yyyy-MM-dd HH:mm" pattern the pickers produce and the submit check
        // parses. The start time defaults to now; the end time starts empty.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        ll_costumer= (LinearLayout) findViewById(R.id.ll_costumer);
        ll_start_station= (LinearLayout) findViewById(R.id.ll_start_station);
        ll_end_station= (LinearLayout) findViewById(R.id.ll_end_station);
        ll_duty_type= (LinearLayout) findViewById(R.id.ll_duty_type);
        ll_box_type= (LinearLayout) findViewById(R.id.ll_box_type);
        ll_start_time= (LinearLayout) findViewById(R.id.ll_start_time);
        ll_end_time= (LinearLayout) findViewById(R.id.ll_end_time);
        rb_box_1= (RadioButton) findViewById(R.id.rb_box_1);
        rb_box_2= (RadioButton) findViewById(R.id.rb_box_2);
        et_other= (EditTextWithDelete) findViewById(R.id.et_other);
        ll_costumer.setOnClickListener(this);
        ll_start_station.setOnClickListener(this);
        ll_end_station.setOnClickListener(this);
        ll_duty_type.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_box_type.setOnClickListener(this);
        tv_costumer= (TextView) findViewById(R.id.tv_costumer);
        tv_start_station= (TextView) findViewById(R.id.tv_start_station);
        tv_end_station= (TextView) findViewById(R.id.tv_end_station);
        tv_duty_type= (TextView) findViewById(R.id.tv_duty_type);
        tv_start_time= (TextView) findViewById(R.id.tv_start_time);
        tv_end_time= (TextView) findViewById(R.id.tv_end_time);
        tv_box_type= (TextView) findViewById(R.id.tv_box_type);
        bt_post= (Button) findViewById(R.id.bt_post);
        bt_post.setOnClickListener(this);


        tv_start_time.setText(now);
    }

    @Override
    protected void initData() {
        getBaseData();
        // The pickers' handlers write into tv_start_time and tv_end_time, which initUI has already
        // looked up.
        initStartDatePicker();
        initEndDatePicker();
    }

    @Override
    public void onClick(View v) {
        // Request codes 0 to 4 tell onActivityResult which row a result belongs to. Start and end
        // stations open the same list but use codes 1 and 2, so each result lands in its own
        // field.
        switch (v.getId()){
            case R.id.ll_costumer:
                startActivityForResult(new Intent(context,BaseListActivity.class).putExtra("data",customers),0);

                break;
            case R.id.ll_start_station:
                startActivityForResult(new Intent(context,BaseListActivity.class).putExtra("data",stations),1);

                break;
            case R.id.ll_end_station:
                startActivityForResult(new Intent(context,BaseListActivity.class).putExtra("data",stations),2);

                break;
            case R.id.ll_duty_type:
                startActivityForResult(new Intent(context,BaseListActivity.class).putExtra("data",dutyTypes),3);
                break;
            case R.id.ll_start_time:
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                // The picker opens on the value already shown, or on the current time when the
                // field is empty. The end field is empty until first chosen.
                if(TextUtils.isEmpty(tv_start_time.getText().toString())){
                    start_time.show(now);
                }else{
                    start_time.show(tv_start_time.getText().toString());
                }
                break;
            case R.id.ll_end_time:
                String now2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                if(TextUtils.isEmpty(tv_end_time.getText().toString())){
                    end_time.show(now2);
                }else{
                    end_time.show(tv_end_time.getText().toString());
                }
                break;
            case R.id.ll_box_type:
                startActivityForResult(new Intent(context,BaseListActivity.class).putExtra("data",boxes),4);
                break;
            case R.id.bt_post:
                // Checks run in form order and stop at the first failure with a toast, so each tap
                // reports only one problem.
                if(TextUtils.isEmpty(customerId)){
                    showLongToast("请选择付费客户！");
                    return;
                }
                if(TextUtils.isEmpty(start_stationId)){
                    showLongToast("请选择起始场站！");
                    return;
                }
                if(TextUtils.isEmpty(end_stationId)){
                    showLongToast("请选择目的场站！");
                    return;
                }
                if(TextUtils.isEmpty(dutyTypeId)){
                    showLongToast("请选择作业类型！");
                    return;
                }
                if(TextUtils.isEmpty(tv_start_time.getText().toString())){
                    showLongToast("请选择开始时间！");
                    return;
                }
                if(TextUtils.isEmpty(tv_end_time.getText().toString())){
                    showLongToast("请选择结束时间！");
                    return;
                }
                // Both texts are parsed with the picker pattern. An end equal to the start is
                // refused as well; for example, 08:00 to 08:00 on the same day compares equal.
                if(TimeUtils.getString2Date_long(tv_start_time.getText().toString(),"yyyy-MM-dd HH:mm")>=TimeUtils.getString2Date_long(tv_end_time.getText().toString(),"yyyy-MM-dd HH:mm")){
                    showLongToast("结束时间不能在开始时间之前！");
                    return;
                }
                if(TextUtils.isEmpty(boxId)){
                    showLongToast("请选择箱型！");
                    return;
                }
                pubDuty();

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the picker closes without a choice, leaves every selection
        // unchanged.
        if(null!=data){
            BaseListBean bean= (BaseListBean) data.getSerializableExtra("data");
            switch (requestCode){
                case 0:
                    customerId=bean.getId();
                    tv_costumer.setText(bean.getName());
                    break;
                case 1:
                    start_stationId=bean.getId();
                    tv_start_station.setText(bean.getName());
                    break;
                case 2:
                    end_stationId=bean.getId();
                    tv_end_station.setText(bean.getName());

                    break;
                case 3:
                    dutyTypeId=bean.getId();
                    tv_duty_type.setText(bean.getName());
                    break;
                case 4:
                    boxId=bean.getId();
                    tv_box_type.setText(bean.getName());
                    // A box label containing "40" forces a count of one: rb_box_1 is checked and
                    // rb_box_2 is disabled and cleared. Any other box re-enables rb_box_2 but
                    // leaves the checked state as it was. getBaseData applies the same rule to the
                    // default box.
                    if(bean.getName().contains("40")){
                        rb_box_1.setChecked(true);
                        rb_box_2.setEnabled(false);
                        rb_box_2.setChecked(false);
                    }else{
                        rb_box_2.setEnabled(true);
                    }
                    break;
            }
        }
    }

    private void initStartDatePicker() {

        // The picker range is 2020-01-01 00:00 to 2030-01-01 00:00. The chosen text goes verbatim
        // into the start field, which submit later parses.
        start_time = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_start_time.setText(time);
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00");
        start_time.showSpecificTime(true); // 显示时和分
        start_time.setIsLoop(true); // 允许循环滚动

    }

    private void initEndDatePicker() {

        // Set up the same way as the start picker, but writes into the end field.
        end_time = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_end_time.setText(time);
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00");
        end_time.showSpecificTime(true); // 显示时和分
        end_time.setIsLoop(true); // 允许循环滚动

    }

    private void pubDuty(){
        // Location values come from SharedPreferences with empty defaults. If none are stored,
        // "location" is sent as a lone ",".
        String longitude= (String) SharedPreferencesUtils.get("longitude","");
        String latitude= (String) SharedPreferencesUtils.get("latitude","");
        String location= (String) SharedPreferencesUtils.get("address","");
        // Both the id and the displayed name are sent for the customer and each station.
        // operational_nature carries the duty type id.
        Map<String, String> params = new HashMap<>();
        params.put("customer_id",customerId);
        params.put("customer_name",tv_costumer.getText().toString());
        params.put("operational_nature",dutyTypeId);
        params.put("start_station_id",start_stationId);
        params.put("start_station_name",tv_start_station.getText().toString());
        params.put("end_station_id",end_stationId);
        params.put("end_station_name",tv_end_station.getText().toString());
        // The count is "1" only when rb_box_1 is checked; in every other state, including neither
        // button checked, it is "2".
        params.put("total_container_num",rb_box_1.isChecked()?"1":"2");
        // boxId holds the container type's name field, which getBaseData stores as the id.
        params.put("container_type",boxId);
        params.put("start_time",tv_start_time.getText().toString());
        params.put("end_time",tv_end_time.getText().toString());
        params.put("remark",et_other.getText().toString());
        params.put("location",longitude+","+latitude);
        params.put("address",location);
        GsonRequest request1 = new GsonRequest(Request.Method.POST, Interfaces.PUB_DUTY,
                BaseBean.class,
                params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // A null response does nothing. On status 200, the "ChangeList" flag is stored in
                // SharedPreferences before finishing. Any other status shows the server message in
                // a dialog and keeps the form.
                if (null!=response){
                    if(response.getStatus()==200){
                        showLongToast("任务发布成功，请及时完成！");
                        SharedPreferencesUtils.set("ChangeList",true);
                        finish();
                    }else{
                        showRemindDialog(response.getMsg());
                    }


                }
            }
        }, new Response.ErrorListener() {
            // A network failure shows a toast, and the form stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
                showLongToast("网络异常，任务发布失败！");
            }
        }, context,true);

        queue.add(request1);
    }

    /**
     * Shows the server message in a RemindDialog whose rightClick override has an empty body.
     */
    private void showRemindDialog(String des) {
        RemindDialog dialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
            }
        };

        dialog.setDes(des);
        dialog.show();
    }

    /**
     * Fetches all four lookup lists in one GET and converts each entry to a BaseListBean with id
     * and name. Entries are appended, and the request runs only from initData, so the lists fill
     * once per screen.
     */
    private void getBaseData() {



        GsonRequest request1 = new GsonRequest(Request.Method.GET, Interfaces.GET_PUB_BASE_DATA,
                PubDutyBaseBean.class,
                null, new Response.Listener<PubDutyBaseBean>() {
            @Override
            public void onResponse(PubDutyBaseBean response) {
                if (null!=response&&null!=response.getData()&&response.getStatus()==200){
                    ArrayList<PubDutyBaseBean.Customer_list> Customer_list_All = response.getData().getCustomer_list();
                    for(int i=0;i<Customer_list_All.size();i++){
                        BaseListBean bean=new BaseListBean();
                        bean.setId(Customer_list_All.get(i).getId());
                        bean.setName(Customer_list_All.get(i).getCustomer());
                        customers.add(bean);
                    }
                    ArrayList<PubDutyBaseBean.Station_list> Station_list_All = response.getData().getStation_list();
                    for(int i=0;i<Station_list_All.size();i++){
                        BaseListBean bean=new BaseListBean();
                        bean.setId(Station_list_All.get(i).getId());
                        bean.setName(Station_list_All.get(i).getStation());
                        stations.add(bean);
                    }
                    ArrayList<PubDutyBaseBean.Operational_nature_list> Operational_nature_list_All = response.getData().getOperational_nature_list();
                    for(int i=0;i<Operational_nature_list_All.size();i++){
                        BaseListBean bean=new BaseListBean();
                        bean.setId(Operational_nature_list_All.get(i).getId());
                        bean.setName(Operational_nature_list_All.get(i).getName());
                        dutyTypes.add(bean);
                    }

                    // The first duty type is preselected, so the duty-type check at submit passes
                    // without a pick.
                    tv_duty_type.setText(dutyTypes.get(0).getName());
                    dutyTypeId=dutyTypes.get(0).getId();
                    ArrayList<PubDutyBaseBean.Container_type_list> Container_type_list_All = response.getData().getContainer_type_list();
                    for(int i=0;i<Container_type_list_All.size();i++){
                        BaseListBean bean=new BaseListBean();
                        // For container types, the name serves as the id and name plus type as the
                        // label. For example, name "40" and type "HQ" give id "40" and label
                        // "40HQ". That label contains "40", so the single-box rule below applies.
                        bean.setId(Container_type_list_All.get(i).getName());
                        bean.setName(Container_type_list_All.get(i).getName()+Container_type_list_All.get(i).getType());
                        boxes.add(bean);
                    }
                    tv_box_type.setText(boxes.get(0).getName());
                    boxId=boxes.get(0).getId();
                    if(boxes.get(0).getName().contains("40")){
                        rb_box_1.setChecked(true);
                        rb_box_2.setEnabled(false);
                        rb_box_2.setChecked(false);
                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only this toast appears. The lists stay empty and no defaults are
                // set, so submit keeps stopping at the customer check.
                showLongToast("基础数据加载失败，请重新进入页面！");
            }
        }, context,false);

        queue.add(request1);
    }


}
