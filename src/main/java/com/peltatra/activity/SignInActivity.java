/*
 * Shows a sign-in screen with a list, a floating-heart animation, a rules dialog and links to
 * withdrawal and to the full ranking. Tapping a list row or tv_cai calls showHeart, which posts
 * mLikeRunnable on mHandler; the runnable adds a heart and reposts itself every 100 ms until it is
 * removed five seconds later or in onDestroy. The nine heart drawables are registered in initData,
 * which runs after initUI has found the like view.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.adapter.SignListAdapter;
import com.peltatra.utils.JumpUtils;
import com.peltatra.view.RemindDialog;
import com.peltatra.view.like.KsgLikeView;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.ListViewForScrollView;

public class SignInActivity extends BaseActivity implements View.OnClickListener{


    private KsgLikeView mLikeView;
    /**
     * Bound to the main looper, so the runnable and its removals all act on the same queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ListViewForScrollView list;
    private SignListAdapter signListAdapter;
    private TextView tv_withdrawal;
    private LinearLayout ll_remind_layout;
    private TextView tv_all_rank;
    private TextView tv_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        ll_remind_layout = (LinearLayout) findViewById(R.id.ll_remind_layout);
        tv_all_rank = (TextView) findViewById(R.id.tv_all_rank);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_cai = (TextView) findViewById(R.id.tv_cai);
        mLikeView = (KsgLikeView) findViewById(R.id.live_view);
        tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
        list = (ListViewForScrollView) findViewById(R.id.list);

        signListAdapter = new SignListAdapter(context);
        list.setAdapter(signListAdapter);

        tv_withdrawal.setOnClickListener(this);
        tv_cai.setOnClickListener(this);
        tv_rule.setOnClickListener(this);
        tv_all_rank.setOnClickListener(this);
        ll_remind_layout.setOnClickListener(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showHeart();
            }
        });
    }

    @Override
    protected void initData() {
        mLikeView.addLikeImages(R.drawable.heart0,
                R.drawable.heart1,
                R.drawable.heart2,
                R.drawable.heart3,
                R.drawable.heart4,
                R.drawable.heart5,
                R.drawable.heart6,
                R.drawable.heart7,
                R.drawable.heart8);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdrawal:
            case R.id.ll_remind_layout:// 跳转到提现页面
                JumpUtils.jumpToClass(context,WithdrawalActivity.class);
                break;
            case R.id.tv_cai://点赞
                showHeart();
                break;
            case R.id.tv_rule:// 显示规则
                RemindDialog remindDialog = new RemindDialog(context) {
                    @Override
                    public void rightClick() {

                    }
                };
                // The rule text is shown left-aligned with the left button hidden; the overridden
                // rightClick has no body.
                remindDialog.setDes(rule);
                remindDialog.tv_des.setGravity(Gravity.LEFT);
                remindDialog.tv_left.setVisibility(View.GONE);
                remindDialog.show();
                break;
            case R.id.tv_all_rank:// 转到全部排行
                JumpUtils.jumpToClass(context,IntegralListActivity.class);
                break;
        }
    }

    private void showHeart(){
        // The first heart appears after 100 ms, then about ten per second for five seconds,
        // roughly 50 in all.
        mHandler.postDelayed(mLikeRunnable, 100);
        // A separate Handler created on the UI thread times the stop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // removeCallbacks drops every pending post of mLikeRunnable, so with taps at 0 s
                // and 3 s both chains stop at 5 s, and the second stop at 8 s finds nothing to
                // remove.
                mHandler.removeCallbacks(mLikeRunnable);
            }
        }, 5000);// 5秒后停止飘心
    }
    private void showDialog(){
        RemindDialog remindDialog = new RemindDialog(context) {
            @Override
            public void rightClick() {

            }
        };
        remindDialog.tv_left.setVisibility(View.GONE);
        remindDialog.setDes("今日签到成功，获得10积分！");
        remindDialog.show();
    }
    private final Runnable mLikeRunnable = new Runnable() {
        @Override
        public void run() {
            mLikeView.addFavor();
            // Reposting itself keeps the loop running; only removeCallbacks stops it.
            mHandler.postDelayed(mLikeRunnable, 100);
        }
    };
    /**
     * Shown as the body of the rules dialog.
     */
    private String rule = "1连续签到，每周四，周天额外获得奖励10积分，20积分；\n" +
            "2积分现金兑换规则：10积分=0.1元；\n" +
            "3每天签到可获得10-20随机积分";
    private TextView tv_cai;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loop so that no further posts touch mLikeView after the activity is gone.
        mHandler.removeCallbacks(mLikeRunnable);
    }
}
