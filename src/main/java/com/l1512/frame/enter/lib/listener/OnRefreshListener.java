/*
 * Called when a refresh starts; the refresh ends only on refreshComplete.
 */
package com.l1512.frame.enter.lib.listener;

/**
 * 下拉刷新
 */
public interface OnRefreshListener {
    void onRefreshDown();
}
