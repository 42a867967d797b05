package com.velrerio.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑到底部时回调 OnLoadNextListener；一页加载中（setLoadingState(true)）不回调。
 */
public class BaseRecyclerView extends RecyclerView {

    private OnLoadNextListener loadNextListener;
    private boolean loading;

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadNextListener(OnLoadNextListener loadNextListener) {
        this.loadNextListener = loadNextListener;
    }

    public void setLoadingState(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (loadNextListener != null && !loading && dy > 0 && !canScrollVertically(1)) {
            loadNextListener.onLoadNext();
        }
    }
}
