/*
 * Hosts a single TicketFragment in the fl_layout container of activity_repair_edit; the fragment
 * does all of the work, so initData and initUI are empty.
 */
package com.peltatra.activity;

import android.os.Bundle;

import com.peltatra.R;
import com.peltatra.fragment.TicketFragment;
import com.velrerio.base.BaseActivity;

/**
 * 验票
 */
public class TicketListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_edit);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            TicketFragment fragment = new TicketFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_layout, fragment).commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {

    }
}
