/*
 * Supplies three tabbed pages: a repair application form first, then two repair-list pages built
 * with arguments 1 and 2. It keeps references to the two list fragments so refreshData can ask one
 * of them to reload. Those references are captured both when a fragment is created and when it is
 * restored.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltatra.fragment.CarRepairApplyFragment;
import com.peltatra.fragment.CarRepairListFragment;

public class CarRepairFragmentAdapter extends FragmentPagerAdapter {
    private String[] tabTitles = new String[]{"申请维修", "等待维修", "已经完成"};
    private Context context;
    /**
     * Slot 0 holds the page-1 list and slot 1 the page-2 list. A slot stays null until that page
     * has been built or restored.
     */
    private CarRepairListFragment[] mCurrentFragment = new CarRepairListFragment[2];

    public CarRepairFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new CarRepairApplyFragment();
        } else if (position == 1) {
            mCurrentFragment[0] = new CarRepairListFragment().instance(1);
            return mCurrentFragment[0];
        } else {
            mCurrentFragment[1] = new CarRepairListFragment().instance(2);
            return mCurrentFragment[1];
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment the FragmentManager already holds without calling
        // getItem, so the slot is filled here as well. Page 1 maps to slot 0 and page 2 to slot 1.
        Object item = super.instantiateItem(container, position);
        if (position > 0 && item instanceof CarRepairListFragment) {
            mCurrentFragment[position - 1] = (CarRepairListFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    /**
     * Tab 0 is the form and has no list, so it is ignored. A list tab that has not been built yet
     * is skipped.
     */
    public void refreshData(int tab) {
        if (tab > 0 && mCurrentFragment[tab - 1] != null) {
            mCurrentFragment[tab-1].onRefresh();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the same array that sets getCount, so the page count and titles stay in
        // step.
        return tabTitles[position];
    }
}
