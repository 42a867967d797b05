/*
 * Supplies two pages, pending review and completed, to a FragmentPagerAdapter. Each page is a
 * MyMoneyApplyFragment built from its page index. The page count and titles both come from
 * tabTitles.
 */
package com.peltatra.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltatra.fragment.MyMoneyApplyFragment;

public class MyApplyFragmentAdapter extends FragmentPagerAdapter {

    private String[] tabTitles = new String[]{"待审核", "已完成"};
    /**
     * Holds the fragment last created for each page. Its size, 2, matches the number of titles, so
     * every index getItem receives fits in it.
     */
    private MyMoneyApplyFragment[] myApplyFragment = new MyMoneyApplyFragment[2];
    private Context context;

    public MyApplyFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(final int position) {
        // A new fragment is built each time the pager asks for one, with the page index and an
        // empty string. The array slot then points to the newest one.
        Fragment fragment = new MyMoneyApplyFragment().newInstance(position, "");
        myApplyFragment[position] = (MyMoneyApplyFragment) fragment;
        return fragment;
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
}
