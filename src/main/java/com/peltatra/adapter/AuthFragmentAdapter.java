/*
 * Supplies the four pages of a tabbed ViewPager, each a new fragment from getItem and titled from
 * tabTitles. The page count is the length of that title array, so a title added without a matching
 * getItem branch falls through to Auth4Fragment.
 */
package com.peltatra.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltatra.fragment.Auth1Fragment;
import com.peltatra.fragment.Auth2Fragment;
import com.peltatra.fragment.Auth3Fragment;
import com.peltatra.fragment.Auth4Fragment;
import com.velrerio.base.BaseFragment;

public class AuthFragmentAdapter extends FragmentPagerAdapter {

    private String[] tabTitles = new String[]{"基本信息", "银行卡", "驾驶证", "其它信息"};
    private BaseFragment[] mCurrentFragment = new BaseFragment[4];
    private Context context;

    public AuthFragmentAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // Positions 0 to 2 map to their own fragments and any other position to Auth4Fragment;
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
        if (position == 0) {
            return new Auth1Fragment();
        } else if (position == 1) {
            return new Auth2Fragment();
        } else if (position == 2) {
            return new Auth3Fragment();
        }else {
            return new Auth4Fragment();
        }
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
