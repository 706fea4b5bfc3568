/*
 * Gives the joined-items list access to its fragment. Selecting an item by id calls selectItem,
 * and the home lock frame comes from getHomeLockFrame.
 */
package com.cynelia.fragment;

import com.cynelia.adapter.ItemActionHost;
import com.cynelia.widget.HomeLockTouchFrameLayout;

/**
 * 
 *         我加入的列表的回调
 * 
 */
final class MyJoinedListCallback implements ItemActionHost {
    final MyJoinedListFragment fragment;

    MyJoinedListCallback(final MyJoinedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(final String itemId) {
        this.fragment.selectItem(itemId);
    }

    @Override
    public final HomeLockTouchFrameLayout getHomeLock() {
        return this.fragment.getHomeLockFrame();
    }
}
