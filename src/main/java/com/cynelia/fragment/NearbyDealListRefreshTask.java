/*
 * Repeats a location check and load for the nearby list every 10000 ms, re-posting itself on the
 * content view after each run.
 */
package com.cynelia.fragment;

/**
 * 
 *         附近列表的定时刷新，每 10 秒执行一次
 * 
 */
final class NearbyDealListRefreshTask implements Runnable {
    final NearbyDealListFragment fragment;

    NearbyDealListRefreshTask(final NearbyDealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.checkLocationAndLoad();
        this.fragment.contentView.postDelayed(this, 10000);
    }

}
