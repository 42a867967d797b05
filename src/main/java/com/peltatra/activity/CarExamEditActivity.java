/*
 * Hosts one CarExaminationApplyFragment in the fl_layout container and gives it the record passed
 * in the "item" extra, cast to CarExamListBean.List. The fragment is built on every create, but it
 * is added only on a fresh start.
 */
package com.peltatra.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peltatra.R;
import com.peltatra.bean.CarExamListBean;
import com.peltatra.fragment.CarExaminationApplyFragment;
import com.velrerio.base.BaseActivity;

public class CarExamEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_edit);
        CarExaminationApplyFragment carExaminationApplyFragment = new CarExaminationApplyFragment().instance((CarExamListBean.List) getIntent().getSerializableExtra("item"));
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction= fragmentManager.beginTransaction();
        // After recreation the FragmentManager restores the earlier fragment itself, so adding
        // again here would stack a second copy in the same container.
        if (savedInstanceState == null) {
            transaction.add(R.id.fl_layout,carExaminationApplyFragment).commit();
        }
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

    }


}
