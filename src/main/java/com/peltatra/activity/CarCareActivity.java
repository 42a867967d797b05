/*
 * Shows car-care pages in a ViewPager tied to an XTabLayout, starting on the page given by the
 * "tab" extra. Selecting a tab asks the adapter to refresh that page. Each return to the screen
 * also refreshes the selected page after 100 ms, except for position 2.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.peltatra.R;
import com.peltatra.adapter.CarCareFragmentAdapter;
import com.velrerio.base.BaseActivity;

public class CarCareActivity extends BaseActivity {
    public ViewPager mViewPager;

    private XTabLayout mTabLayout;
    private CarCareFragmentAdapter adapter;
    private int tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        mViewPager = findViewById(R.id.view_pager);
        // Keeps three pages on each side of the current one built.
        mViewPager.setOffscreenPageLimit(3);

        mTabLayout = findViewById(R.id.tab_layout);

        adapter = new CarCareFragmentAdapter(getSupportFragmentManager(), context);

        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The tab index is passed straight on as the page index, because
                // setupWithViewPager creates one tab per adapter page.
                adapter.refreshData(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        // Defaults to page 0 when the extra is absent.
        tab = getIntent().getIntExtra("tab",0);
        mViewPager.setCurrentItem(tab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Position 2 is never refreshed on resume. Returning while on page 1 refreshes page 1
        // after 100 ms, and onResume also runs right after creation.
        if (mTabLayout.getSelectedTabPosition() == 2) return;
        // 延迟100毫秒去刷新数据
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // The position is read when the runnable runs rather than when it is posted, so a
                // tab change within those 100 ms refreshes the newer tab.
                adapter.refreshData(mTabLayout.getSelectedTabPosition());
            }
        }, 100);

    }
}
