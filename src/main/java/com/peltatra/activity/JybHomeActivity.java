/*
 * Shows a vehicle's details from a serializable "data" extra and routes taps to other screens. The
 * button launches another installed app through an explicit component, one row passes the same
 * bean on to JybJSDutyActivity and closes this screen, and another opens JybFinishDutyActivity.
 */
package com.peltatra.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.JybHomeBean;
import com.velrerio.base.BaseActivity;

public class JybHomeActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_open_jyb;
    private TextView tv_car_num, tv_card_num, tv_fleet, tv_car_q_num, tv_area;
    private LinearLayout ll_1, ll_2, ll_3, ll_4, ll_5, ll_6;
    /**
     * Stays null when the launching intent carries no data extra; the labels then keep their
     * layout text and the ll_2 row passes null on.
     */
    private JybHomeBean jybHomeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyb_home);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        bt_open_jyb = findViewById(R.id.bt_open_jyb);
        tv_car_num = findViewById(R.id.tv_car_num);
        tv_card_num = findViewById(R.id.tv_card_num);
        tv_fleet = findViewById(R.id.tv_fleet);
        tv_car_q_num = findViewById(R.id.tv_car_q_num);
        tv_area = findViewById(R.id.tv_area);
        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        ll_3 = findViewById(R.id.ll_3);
        ll_4 = findViewById(R.id.ll_4);
        ll_5 = findViewById(R.id.ll_5);
        ll_6 = findViewById(R.id.ll_6);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        ll_4.setOnClickListener(this);
        ll_5.setOnClickListener(this);
        ll_6.setOnClickListener(this);
        bt_open_jyb.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        jybHomeBean = (JybHomeBean) getIntent().getSerializableExtra("data");
        if (jybHomeBean != null) {
            tv_car_num.setText(jybHomeBean.getCar_num());
            tv_area.setText(jybHomeBean.getArea());
            tv_card_num.setText(jybHomeBean.getCard_num());
            tv_fleet.setText(jybHomeBean.getFleet());
            tv_car_q_num.setText(jybHomeBean.getCar_q_num());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_open_jyb:
                // The target package is checked first, because starting an explicit component that
                // is not installed throws ActivityNotFoundException.
                if (checkPackInfo("com.qghy")) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cn = new ComponentName("com.qghy", "com.qghy.activity.SplashActivity");
                    intent.setComponent(cn);//cn处传入应用包名+入口activity名
                    intent.putExtra("", "");//传过去的相关参数
                    startActivity(intent);
                }else{
                    showToast("请先下载集运宝！");
                }
                break;
            case R.id.ll_2:
                startActivity(new Intent(context, JybJSDutyActivity.class).putExtra("data", jybHomeBean));
                // This screen closes after handing over, so going back from the duty screen does
                // not return here.
                finish();
                break;
            case R.id.ll_4:
                startActivity(new Intent(context, JybFinishDutyActivity.class));
                break;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the catch
     * leaves packageInfo null, so the result is true only when the package was found.
     */
    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 together with result code 3 closes this screen as well.
        if (requestCode == 0 && resultCode == 3) {
            finish();
        }
    }
}
