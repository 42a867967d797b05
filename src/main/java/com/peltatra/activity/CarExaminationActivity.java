/*
 * Shows the examination lists as pages of a ViewPager, with an XTabLayout tab strip linked to it
 * and CarExaminationFragmentAdapter supplying the pages. initUI must run before initData, because
 * initData moves the pager to the page named by the "tab" extra. The adapter is asked to reload a
 * page each time its tab is selected, and again on resume for any page but the fourth.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.peltatra.R;
import com.peltatra.adapter.CarExaminationFragmentAdapter;
import com.velrerio.base.BaseActivity;

public class CarExaminationActivity extends BaseActivity {
    private CarExaminationFragmentAdapter adapter;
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
        // Keeps up to three pages on each side of the current one alive, so swiping between tabs
        // does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        adapter = new CarExaminationFragmentAdapter(getSupportFragmentManager(), context);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The adapter is told only the position, and it decides what reloading that page
                // means.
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
        // A missing extra gives 0, so the first page is shown.
        tab = getIntent().getIntExtra("tab", 0);
        mViewPager.setCurrentItem(tab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The finished page (index 3) is not reloaded on resume. Every other page is refreshed
        // here, including on first start.
        if(mTabLayout.getSelectedTabPosition()==3){
            return;
        }
        // The position is read again when the runnable runs, 100 ms later on the main thread, so a
        // tab changed during that gap is the one refreshed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                adapter.refreshData(mTabLayout.getSelectedTabPosition());
            }
        }, 100);
    }
}
