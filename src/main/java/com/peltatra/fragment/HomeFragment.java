/*
 * Hosts the home screen: a title, a tab bar linked to a pager of child lists, buttons for the
 * offline, talk and publish screens, and a hint that can be closed. The pager gets its adapter
 * from the child fragment manager. Both selecting a page and onResume call adapter.refreshData for
 * the current position, so the visible list reloads. Two preference flags persist between
 * launches: hide_home_remind keeps the hint hidden once closed, and talk_msg shows the new-message
 * dot until the talk screen is opened.
 */
package com.peltatra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.peltatra.R;
import com.peltatra.activity.OffLineActivity;
import com.peltatra.activity.PubDutyActivity;
import com.peltatra.activity.TalkActivity;
import com.peltatra.adapter.HomeFragmentAdapter;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.velrerio.base.BaseFragment;

public class HomeFragment extends BaseFragment {

    private TextView tv_title;
    public LinearLayout ll_set, ll_start_work;
    private XTabLayout mTabLayout;
    /**
     * Public so that HomeDutyFragment can move to page 0 after a successful grab.
     */
    public ViewPager mViewPager;
    private ImageView iv_new_talk, iv_pub,iv_close_remind;
    private LinearLayout ll_remind_layout;
    private HomeFragmentAdapter adapter;
    public RelativeLayout rl_talk,rl_offline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iv_new_talk = view.findViewById(R.id.iv_new_talk);
        ll_set = view.findViewById(R.id.ll_set);
        ll_start_work = view.findViewById(R.id.ll_start_work);
        rl_talk = view.findViewById(R.id.rl_talk);
        rl_offline = view.findViewById(R.id.rl_offline);
        tv_title = view.findViewById(R.id.tv_title);

        ll_remind_layout = view.findViewById(R.id.ll_remind_layout);
        // Defaults to false, so the hint stays visible until the close button stores true.
        Boolean isClick = (Boolean) SharedPreferencesUtils.get("hide_home_remind",false);
        if (isClick) {
            ll_remind_layout.setVisibility(View.GONE);
        }

        iv_close_remind = view.findViewById(R.id.iv_close_remind);
        mViewPager = view.findViewById(R.id.view_pager);
        // Keeps up to two pages alive on each side of the current one, so the child lists are not
        // rebuilt when switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout = view.findViewById(R.id.tab_layout);
        adapter = new HomeFragmentAdapter(getChildFragmentManager(),context);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Starts on page 1. The page-change listener is added further down, so this first
        // selection does not call refreshData.
        mViewPager.setCurrentItem(1);
        ll_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToClass(context,OffLineActivity.class);
            }
        });
        rl_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToClass(context,OffLineActivity.class);
            }
        });
        rl_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_new_talk.setVisibility(View.GONE);
                // The flag is cleared before the talk screen opens, so onResume keeps the dot
                // hidden on return.
                SharedPreferencesUtils.set("talk_msg",false);
                JumpUtils.jumpToClass(context, TalkActivity.class);
            }
        });
        iv_pub = view.findViewById(R.id.iv_pub);
        iv_pub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToClassByLine(context, PubDutyActivity.class);
            }
        });
        iv_close_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_remind_layout.setVisibility(View.GONE);
                SharedPreferencesUtils.set("hide_home_remind",true);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.refreshData(position);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title depends on the Interfaces.TEST flag.
        if(Interfaces.TEST){
            tv_title.setText("测试版");
        }else{
            tv_title.setText("杂作业");
        }
        if(adapter != null){
            // Reloads the current page every time the fragment resumes, for example when returning
            // from the publish or car list screens.
            adapter.refreshData(mViewPager.getCurrentItem());
        }

        Boolean talk_msg = (Boolean) SharedPreferencesUtils.get("talk_msg", false);
        if(talk_msg){
            iv_new_talk.setVisibility(View.VISIBLE);
        }else{
            iv_new_talk.setVisibility(View.GONE);
        }
    }

    public void dutyLocation(){
    }
}
