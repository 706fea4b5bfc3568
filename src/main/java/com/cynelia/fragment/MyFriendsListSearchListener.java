/*
 * Shows the friends list tip while filtering is on and hides it when filtering is off, by passing
 * the state to setTipVisible.
 */
package com.cynelia.fragment;

import com.cynelia.adapter.FilterListener;

/**
 * 
 *         过滤状态变化时的回调
 * 
 */
final class MyFriendsListSearchListener implements FilterListener {
    final MyFriendsListFragment fragment;

    MyFriendsListSearchListener(final MyFriendsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFilterStateChanged(final boolean filtering) {
        this.fragment.setTipVisible(filtering);
    }

}
