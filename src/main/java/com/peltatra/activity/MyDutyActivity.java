/*
 * Hosts the pages of MyDutyFramentAdapter in a ViewPager linked to an XTabLayout, opening on the
 * index passed in the `tab` extra (default 0). Selecting a page asks the adapter to refresh that
 * page's data. Returning to the screen refreshes the current page again, except when the current
 * index is 2.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.peltatra.R;
import com.peltatra.adapter.MyDutyFramentAdapter;
import com.velrerio.base.BaseActivity;

public class MyDutyActivity extends BaseActivity {
    private XTabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyDutyFramentAdapter adapter;
    private int tab;
    private boolean isOnresume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_duty);
        tab = getIntent().getIntExtra("tab", 0);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        adapter = new MyDutyFramentAdapter(getSupportFragmentManager(), context);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // The starting page is set before the listener is added, so this jump does not call
        // `refreshData`.
        mViewPager.setCurrentItem(tab);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("------>", "----2");
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("------>", "----1");
                tab = position;
                adapter.refreshData(tab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("------>", "----3");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // `isOnresume` skips the refresh on the first qualifying resume, which follows `onCreate`.
        // Only later returns refresh the page. On tab 2 neither step runs. For example, opening on
        // tab 2 and then moving to tab 0 means the next resume only sets the flag, and the refresh
        // happens from the resume after that.
        if(tab!=2){
            if (isOnresume)
                adapter.refreshData(tab);
            if (!isOnresume)
                isOnresume = true;
        }
    }

    @Override
    protected void initData() {

    }

}
