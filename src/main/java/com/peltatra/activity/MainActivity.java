package com.peltatra.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peltatra.R;
import com.peltatra.fragment.ChatListFragment;
import com.peltatra.fragment.HomeFragment;
import com.peltatra.fragment.MineFragment;
import com.peltatra.fragment.PubDutyFragment;
import com.peltatra.fragment.WorkFragment;
import com.peltatra.location.LocationUtils;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.NoScrollViewPager;
import com.velrerio.base.BaseActivity;

/**
 * The launcher: five bottom tabs (工作, 发布, 首页, 消息, 我的) over a pager that does not swipe.
 * Tab 2 is HomeFragment, so JumpUtils.JumpToHomeTab(context, 2, page) shows one of its pages.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager viewPager;
    private TextView[] tabs;
    private View v_home_red, v_chat_red;
    private HomeFragment homeFragment = new HomeFragment();
    private Fragment[] fragments = {new WorkFragment(), new PubDutyFragment(), homeFragment, new ChatListFragment(), new MineFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are always built afresh, so the fields above are the ones shown.
        super.onCreate(null);
        if (!UserUtils.isLogin()) {
            JumpUtils.jumpToLogin(context);
            finish();
            return;
        }
        setContentView(R.layout.activity_tabs);
        actionBar.hide();
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        v_home_red = findViewById(R.id.v_home_red);
        v_chat_red = findViewById(R.id.v_chat_red);
        tabs = new TextView[]{findViewById(R.id.tv_tab_0), findViewById(R.id.tv_tab_1), findViewById(R.id.tv_tab_2), findViewById(R.id.tv_tab_3), findViewById(R.id.tv_tab_4)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        viewPager = findViewById(R.id.view_pager);
        viewPager.setScanScroll(false);
        // Every tab stays alive, so ChatListFragment is attached before it is first shown.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setTextColor(getResources().getColor(i == position ? R.color.theme : R.color.gray));
                }
            }
        });
        viewPager.setCurrentItem(2, false);
    }

    @Override
    protected void initData() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        new LocationUtils(context);
        LocationUtils.sartLocation();
        showTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showTab(intent);
    }

    /**
     * Extras "tab" (pager index) and "position" (HomeFragment's page, for tab 2).
     */
    private void showTab(Intent intent) {
        int tab = intent.getIntExtra("tab", -1);
        final int position = intent.getIntExtra("position", 0);
        if (tab < 0) {
            return;
        }
        viewPager.setCurrentItem(tab, false);
        if (tab == 2) {
            // Posted so that HomeFragment's own pager exists when this runs.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (homeFragment.mViewPager != null) {
                        homeFragment.mViewPager.setCurrentItem(position);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                viewPager.setCurrentItem(i, false);
            }
        }
    }

    /**
     * Dot on the Home tab for a count above 0 (my tasks to claim).
     */
    public void setTabRed(int count) {
        v_home_red.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Dot on the Chat tab for a count above 0 (unread messages).
     */
    public void setChatTabRed(int count) {
        v_chat_red.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows Home on its first page, my tasks.
     */
    public void setHomeTabMy() {
        showTab(new Intent().putExtra("tab", 2));
    }
}
