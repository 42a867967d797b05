/*
 * Shows the user's advance records as tabbed pages. A ViewPager fed by MyApplyFragmentAdapter is
 * linked to an XTabLayout and opens on the page named by the intent's "tab" extra.
 */
package com.peltatra.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.peltatra.R;
import com.peltatra.adapter.MyApplyFragmentAdapter;
import com.velrerio.base.BaseActivity;

public class ApplyRecordActivity extends BaseActivity {
   private ViewPager mViewPager;

   private XTabLayout mTabLayout;
   private MyApplyFragmentAdapter adapter;
   private int tab;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_my_apply);
      // Read before initUI, which uses it to pick the starting page; it defaults to page 0 when
      // the extra is absent.
      tab = getIntent().getIntExtra("tab", 0);
      initUI();
      initData();
   }

   @Override
   protected void initUI() {
      mViewPager = findViewById(R.id.view_pager);
      // Keeps two pages on each side of the current one alive, so moving between them does not
      // rebuild their fragments.
      mViewPager.setOffscreenPageLimit(2);
      mTabLayout = findViewById(R.id.tab_layout);
      adapter = new MyApplyFragmentAdapter(getSupportFragmentManager(), context);
      mViewPager.setAdapter(adapter);
      mTabLayout.setupWithViewPager(mViewPager);
      mViewPager.setCurrentItem(tab);
   }

   @Override
   protected void initData() {

   }

}
