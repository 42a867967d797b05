/*
 * Pages the vehicle inspection screen into four tabs: the first page is the apply form and the
 * other three are list fragments, each created with its page position. Fragments for pages 1 to 3
 * are kept in a three-slot array at index position minus 1, so refreshData can reach the live
 * fragment of a page and make it reload.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltatra.fragment.CarExamListFragment;
import com.peltatra.fragment.CarExaminationApplyFragment;

public class CarExaminationFragmentAdapter extends FragmentPagerAdapter {

    private String[] tabTitles = new String[]{"申请审车", "等待审车", "等待开单", "已经完成"};
    /**
     * Slot i holds the fragment of page i + 1; page 0 has no slot.
     */
    private CarExamListFragment[] mCurrentFragment = new CarExamListFragment[3];
    private Context context;

    public CarExaminationFragmentAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new CarExaminationApplyFragment();
        }
        // For example, page 3 builds a fragment with instance(3) and stores it at index 2.
        mCurrentFragment[position - 1] = new CarExamListFragment().instance(position);
        return mCurrentFragment[position - 1];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment that the FragmentManager still holds without
        // calling getItem, for example after the activity is recreated, so the slot is updated
        // here as well; otherwise refreshData would reach a stale fragment or none.
        Object item = super.instantiateItem(container, position);
        if (position > 0 && item instanceof CarExamListFragment) {
            mCurrentFragment[position - 1] = (CarExamListFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * Position 0 and empty slots are ignored; the position must stay within 0 to 3, or the array
     * index goes out of range.
     */
    public void refreshData(int position) {
        if (position > 0) {
            if (mCurrentFragment[position - 1] != null) {
                mCurrentFragment[position - 1].onRefresh();
            }
        }
    }
}
