/*
 * Hosts one CarRepairApplyFragment in the fl_layout container, giving it the record passed in the
 * "item" extra, cast to RepairListBean.List. The fragment is built and added only on a fresh
 * start.
 */
package com.peltatra.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peltatra.R;
import com.peltatra.bean.RepairListBean;
import com.peltatra.fragment.CarRepairApplyFragment;
import com.velrerio.base.BaseActivity;

public class CarRepairEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_edit);
        // After recreation the FragmentManager restores the earlier fragment, so creating one here
        // would place a second copy in the container.
        if (savedInstanceState == null) {
            CarRepairApplyFragment carRepairApplyFragment = new CarRepairApplyFragment().instance((RepairListBean.List) getIntent().getSerializableExtra("item"));
            FragmentManager fragmentManager=getSupportFragmentManager();
            FragmentTransaction transaction= fragmentManager.beginTransaction();
            transaction.add(R.id.fl_layout,carRepairApplyFragment).commit();
        }
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

    }


}
