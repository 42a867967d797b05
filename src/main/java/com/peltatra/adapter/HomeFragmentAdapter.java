/*
 * Pager adapter for two tabs, 我的任务 (my tasks) and 抢单任务 (grab-order tasks), each a HomeDutyFragment
 * built with its position. It keeps a reference to each tab's fragment so that refreshData can ask
 * that tab to reload.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltatra.fragment.HomeDutyFragment;

public class HomeFragmentAdapter extends FragmentPagerAdapter {

    private String[] tabTitles = new String[]{"我的任务", "抢单任务"};

    /**
     * There is one slot per tab. A slot stays null until the pager has instantiated that position.
     */
    private HomeDutyFragment[] mCurrentFragment = new HomeDutyFragment[tabTitles.length];

    private Context context;

    public HomeFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        mCurrentFragment[position] = new HomeDutyFragment().newInstance(position);
        return mCurrentFragment[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already held by the FragmentManager without
        // calling getItem, for instance after state restore, so the slot is recorded here as well.
        Object item = super.instantiateItem(container, position);
        if (item instanceof HomeDutyFragment) {
            mCurrentFragment[position] = (HomeDutyFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    /**
     * Does nothing for a tab not yet instantiated; an index outside 0-1 throws.
     */
    public void refreshData(int index) {
        if (mCurrentFragment[index] != null) {
            mCurrentFragment[index].onRefresh();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
