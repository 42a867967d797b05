/*
 * A menu screen with three cards, each opening a different activity through JumpUtils: repair,
 * care and examination. The activity itself holds no data.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.peltatra.R;
import com.peltatra.utils.JumpUtils;
import com.velrerio.base.BaseActivity;

public class CarRepairCareHomeActivity extends BaseActivity implements View.OnClickListener {
    private CardView cv_1, cv_2, cv_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_care_home);
        // initData is empty, so only initUI is needed here.
        initUI();
    }

    @Override
    protected void initUI() {
        cv_1 = findViewById(R.id.cv_1);
        cv_2 = findViewById(R.id.cv_2);
        cv_3 = findViewById(R.id.cv_3);
        cv_1.setOnClickListener(this);
        cv_2.setOnClickListener(this);
        cv_3.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // A click on any other view matches no case and is ignored.
        switch (v.getId()) {
            case R.id.cv_1:
                JumpUtils.jumpToClass(context, CarRepairActivity.class);
                break;
            case R.id.cv_2:
                JumpUtils.jumpToClass(context, CarCareActivity.class);
                break;
            case R.id.cv_3:
                JumpUtils.jumpToClass(context, CarExaminationActivity.class);
                break;
        }
    }
}
