/*
 * Supplies three pager tabs: tab 0 is an OilApplyFragment, and tabs 1 and 2 are OilListFragment
 * instances built with instance(1) and instance(2). tabTitles gives both the tab names and the
 * count of 3. instantiateItem records whichever fragment the FragmentManager actually attaches,
 * new or restored. This lets refreshData reach the live fragment for a tab: it calls onRefuse for
 * tab 0 and onRefresh for a list tab once that tab exists.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltatra.fragment.OilApplyFragment;
import com.peltatra.fragment.OilListFragment;

public class OilFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    private String[] tabTitles = new String[]{"申请加油", "等待审核", "已经完成"};
    /**
     * Slot index is tab position - 1. Each slot holds the last fragment instantiated or restored
     * for that tab and stays null until then.
     */
    private OilListFragment[] mCurrentFragment = new OilListFragment[2];
    /**
     * Created up front so tab 0 always has a fragment; instantiateItem later replaces it with the
     * instance actually attached.
     */
    private OilApplyFragment oilApplyFragment = new OilApplyFragment();

    public OilFragmentAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for the position; every
        // position above 1 uses the second list slot.
        if (position == 0) {
            return oilApplyFragment;
        } else if (position == 1) {
            mCurrentFragment[0] = new OilListFragment().instance(1);
            return mCurrentFragment[0];
        } else {
            mCurrentFragment[1] = new OilListFragment().instance(2);
            return mCurrentFragment[1];
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns the fragment already held by the FragmentManager, for example after a
        // restore, or else one from getItem; keeping it here keeps refreshData pointed at the
        // fragment on screen.
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            oilApplyFragment = (OilApplyFragment) item;
        } else {
            mCurrentFragment[position - 1] = (OilListFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    public void refreshData(int index) {
        if (index == 0) {
            oilApplyFragment.onRefuse();
        }

        // A list tab is refreshed only after it has been instantiated; for example, index 2
        // reaches slot 1.
        if (index > 0 && mCurrentFragment[index - 1] != null) {
            mCurrentFragment[index - 1].onRefresh();
        }
    }

    //此方法用来显示tab上的名字
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
