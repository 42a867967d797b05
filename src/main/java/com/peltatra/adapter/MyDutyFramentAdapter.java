/*
 * Supplies four task-status pages to a FragmentPagerAdapter. All four fragments are made when the
 * adapter is constructed and reused for the adapter's lifetime. Pages 0 and 1 are two
 * MyDutyUnFinishFragment instances built with arguments 0 and 1. Page 2 is a MyDutyFinishFragment
 * and page 3 is an ApplyDutyFragment. refreshData uses the same position mapping, so a caller can
 * reload the page it is showing.
 */
package com.peltatra.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltatra.fragment.ApplyDutyFragment;
import com.peltatra.fragment.MyDutyFinishFragment;
import com.peltatra.fragment.MyDutyUnFinishFragment;

public class MyDutyFramentAdapter extends FragmentPagerAdapter {

    private String[] tabTitles = new String[]{"待认领", "进行中", "待审核", "已审核"};
    /**
     * The two unfinished-task pages use the same fragment class and differ only in the index
     * passed to newInstance, 0 for the first page and 1 for the second.
     */
    private MyDutyUnFinishFragment myDutyUnFinishFragment1 = new MyDutyUnFinishFragment().newInstance(0);
    private MyDutyUnFinishFragment myDutyUnFinishFragment2 = new MyDutyUnFinishFragment().newInstance(1);
    private MyDutyFinishFragment myDutyFinishFragment = new MyDutyFinishFragment();
    private ApplyDutyFragment applyDutyFragment = new ApplyDutyFragment();
    private Context context;

    public MyDutyFramentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(final int position) {
        // Any position other than 0, 1 or 2 falls through to applyDutyFragment. getCount is 4, so
        // in practice only position 3 does.
        if (position == 0) {
            return myDutyUnFinishFragment1;
        } else if (position == 1) {
            return myDutyUnFinishFragment2;
        } else if (position == 2) {
            return myDutyFinishFragment;
        } else {
            return applyDutyFragment;
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    /**
     * Calls onRefresh on the fragment that getItem gives for the same position. The checks are
     * separate ifs, but only one can match a given value, and a position outside 0 to 3 refreshes
     * nothing.
     */
    public void refreshData(int position) {
        if (position == 0) {
            myDutyUnFinishFragment1.onRefresh();
        }if (position == 1) {
            myDutyUnFinishFragment2.onRefresh();
        } if (position == 2) {
            myDutyFinishFragment.onRefresh();
        } if (position == 3) {
            applyDutyFragment.onRefresh();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes straight from the array, so a position outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }
}
