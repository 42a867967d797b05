/*
 * A registration prompt screen whose only action is a button that passes a fixed number to
 * BaseUtils.callPhone; onCreate wires that button itself, so initUI and initData are left empty.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.peltatra.R;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;

/**
 * 注册提示页
 */
public class RegActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        Button bt_call = (Button) findViewById(R.id.bt_call);
        bt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.callPhone(context, "4000000000");

            }
        });
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

    }


}
