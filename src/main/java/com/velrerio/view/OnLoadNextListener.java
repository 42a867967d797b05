package com.velrerio.view;

public interface OnLoadNextListener {

    /** 列表滑到底部时加载下一页 */
    void onLoadNext();
}
