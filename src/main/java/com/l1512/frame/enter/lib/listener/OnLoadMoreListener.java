/*
 * PtrClassicFrameLayout.setOnLoaderMoreListener hands it to the adapter's AdapterProxy.
 */
package com.l1512.frame.enter.lib.listener;

/**
 * 上拉加载更多
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
