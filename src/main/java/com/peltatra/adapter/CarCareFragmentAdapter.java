/*
 * Supplies three ViewPager tabs: page 0 is an apply form, and pages 1 and 2 are list fragments
 * created with instance(1) and instance(2). mCurrentFragment keeps the two list pages at index
 * position minus one, so refreshData can tell a list to reload. instantiateItem refills that slot
 * when the pager hands back an existing fragment instead of calling getItem.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltatra.fragment.CarCareApplyFragment;
import com.peltatra.fragment.CarCareListFragment;

public class CarCareFragmentAdapter extends FragmentPagerAdapter {

    private String[] tabTitles = new String[]{"申请保养","等待保养", "已经完成"};
    private CarCareListFragment[] mCurrentFragment = new CarCareListFragment[2];
    private Context context;

    public CarCareFragmentAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return new CarCareApplyFragment();
        }
        if (position == 1) {
            mCurrentFragment[0] = new CarCareListFragment().instance(1);
            return mCurrentFragment[0];
        }
        mCurrentFragment[1] = new CarCareListFragment().instance(2);
        return mCurrentFragment[1];

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // When the pager restores a fragment it may skip getItem, so this keeps the slot pointing
        // at the live instance; without it refreshData would skip the page or reach a stale
        // fragment.
        if (position > 0 && item instanceof CarCareListFragment) {
            mCurrentFragment[position - 1] = (CarCareListFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    /**
     * Position 0 and any slot not yet filled are ignored; position 1 refreshes the instance(1)
     * list and position 2 the instance(2) list.
     */
    public void refreshData(int position) {
        if (position > 0 && mCurrentFragment[position - 1] != null) {
            mCurrentFragment[position - 1].onRefresh();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
