/*
 * Shows tabbed pages from OilFragmentAdapter in a ViewPager. It asks the adapter to refresh a page
 * by position whenever a tab is selected and each time the activity resumes. The starting page
 * comes from the "tab" intent extra, defaulting to 0.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.peltatra.R;
import com.peltatra.adapter.OilFragmentAdapter;
import com.velrerio.base.BaseActivity;

public class OilActivity extends BaseActivity {

    public ViewPager mViewPager;
    private XTabLayout mTabLayout;
    private OilFragmentAdapter adapter;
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
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive while switching.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        adapter = new OilFragmentAdapter(getSupportFragmentManager(), context);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Refreshes the newly selected page by its position; reselecting the current tab
                // does nothing.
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
        tab = getIntent().getIntExtra("tab", 0);
        mViewPager.setCurrentItem(tab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Handler handler = new Handler();
        // Posted 100 ms later rather than run directly, so it runs on the main thread after
        // onResume has returned. It refreshes whichever tab is selected on every return to the
        // screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.refreshData(mTabLayout.getSelectedTabPosition());
            }
        }, 100);
    }
}
