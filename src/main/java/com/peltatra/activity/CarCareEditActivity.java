/*
 * Hosts CarCareApplyFragment in R.id.fl_layout and hands it the "item" extra from the Intent;
 * initUI and initData stay empty because the fragment runs the form.
 */
package com.peltatra.activity;

import android.os.Bundle;

import com.peltatra.R;
import com.peltatra.bean.CarCareListBean;
import com.peltatra.fragment.CarCareApplyFragment;
import com.velrerio.base.BaseActivity;

public class CarCareEditActivity extends BaseActivity {

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_edit);

        // Adds the fragment only on first creation, since after recreation the FragmentManager
        // restores it itself and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            CarCareApplyFragment fragment = new CarCareApplyFragment().instance((CarCareListBean.List) getIntent().getSerializableExtra("item"));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_layout, fragment).commit();
        }
    }
}
