/*
 * Shows the points detail screen: a swipe-to-refresh recycler view backed by IntegralListAdapter,
 * plus a like view that plays a burst of heart images when an item is clicked. The adapter calls
 * onItemClick, which starts the burst through showHeart. mLikeRunnable re-posts itself on the
 * main-thread handler every 100 ms until a second timer removes it five seconds later. The refresh
 * and load-next callbacks are registered but do nothing, and this class loads no list data itself.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peltatra.R;
import com.peltatra.adapter.IntegralListAdapter;
import com.peltatra.view.like.KsgLikeView;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;
import com.velrerio.view.OnLoadNextListener;

/**
 * 积分明细
 */
public class IntegralListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        OnLoadNextListener, IntegralListAdapter.OnItemClickListener
{
    private BaseRecyclerView recyclerView;
    private BaseSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_no_data;
    private IntegralListAdapter signListAdapter;
    private int page = 1;

    private KsgLikeView mLikeView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Adds one heart to the like view and schedules itself again, so once posted it repeats every
     * 100 ms until it is removed from mHandler.
     */
    private final Runnable mLikeRunnable = new Runnable() {
        @Override
        public void run() {
            mLikeView.addFavor();
            mHandler.postDelayed(mLikeRunnable, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        initUI();
        initData();
    }

    @Override
    protected void initData() {
        // Registers the nine heart drawables for the like view; this runs after initUI, which has
        // to look up mLikeView first.
        mLikeView.addLikeImages(R.drawable.heart0,R.drawable.heart1,R.drawable.heart2,R.drawable.heart3,
                R.drawable.heart4,R.drawable.heart5,R.drawable.heart6,R.drawable.heart7,R.drawable.heart8);
    }

    @Override
    protected void initUI() {
        mLikeView = findViewById(R.id.live_view);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_list);
        swipeRefreshLayout = (BaseSwipeRefreshLayout) findViewById(R.id.sr_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        signListAdapter = new IntegralListAdapter(context,this);
        recyclerView.setAdapter(signListAdapter);
        recyclerView.setLoadNextListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * One click adds about fifty hearts over five seconds, one per 100 ms. Each click starts its
     * own chain, and the first five-second timer removes every pending post of mLikeRunnable. So
     * with clicks at 0 s and 2 s, hearts are added at double rate until 5 s, and then both chains
     * stop together.
     */
    private void showHeart() {
        mHandler.postDelayed(mLikeRunnable, 100);
        // stop adding hearts after five seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(mLikeRunnable);
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending post stops the self-repeating runnable once the activity is
        // destroyed.
        mHandler.removeCallbacks(mLikeRunnable);
    }

    @Override
    public void onItemClick() {
        showHeart();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadNext() {

    }
}
