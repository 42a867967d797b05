/*
 * Inflates fragment_jsy_list and, in onViewCreated, looks up its empty-data view, swipe-refresh
 * layout and recycler view. No adapter, listener or request is attached to them here.
 */
package com.peltatra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltatra.R;
import com.velrerio.base.BaseFragment;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.BaseSwipeRefreshLayout;

public class JybJSListFragment extends BaseFragment {

    /**
     * These references belong to the current view hierarchy and are set again each time
     * onViewCreated runs.
     */
    private LinearLayout ll_no_data;
    private BaseSwipeRefreshLayout sr_layout;
    private BaseRecyclerView rv_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jsy_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        sr_layout = view.findViewById(R.id.sr_layout);
        rv_list = view.findViewById(R.id.rv_list);
    }

    private void getData(){

    }
}
