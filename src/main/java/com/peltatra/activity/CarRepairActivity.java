/*
 * Shows the repair lists as pages of a ViewPager, with an XTabLayout tab strip linked to it and
 * CarRepairFragmentAdapter supplying the pages. initData opens the page named by the "tab" extra,
 * defaulting to 0, after initUI has set up the pager. Selecting a tab reloads its page, and on
 * resume every page except the third is reloaded after a 100 ms delay.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.peltatra.R;
import com.peltatra.adapter.CarRepairFragmentAdapter;
import com.velrerio.base.BaseActivity;

public class CarRepairActivity extends BaseActivity {
    private CarRepairFragmentAdapter adapter;
    private XTabLayout mTabLayout;
    public ViewPager mViewPager;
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
        mViewPager =  findViewById(R.id.view_pager);
        // Keeps up to three neighbouring pages alive on each side, so switching tabs does not
        // rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        adapter = new CarRepairFragmentAdapter(getSupportFragmentManager(), context);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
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
        // The third page is never reloaded on resume. Every other page is refreshed here,
        // including on first start.
        if(mTabLayout.getSelectedTabPosition()==2){
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The position is read when the runnable runs, so a tab changed during the delay
                // is the one refreshed.
                adapter.refreshData(mTabLayout.getSelectedTabPosition());
            }
        }, 100);
    }
}
