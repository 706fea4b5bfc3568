/*
 * Gives the sold-items list access to its fragment. The home lock frame comes from
 * getHomeLockFrame, and selecting an item by id calls selectItem.
 */
package com.cynelia.fragment;

import com.cynelia.adapter.ItemActionHost;
import com.cynelia.widget.HomeLockTouchFrameLayout;

/**
 * 
 *         我卖出的列表的回调
 * 
 */
final class MysellingListCallback implements ItemActionHost {
    final MysellingListFragment fragment;

    MysellingListCallback(final MysellingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final HomeLockTouchFrameLayout getHomeLock() {
        return this.fragment.getHomeLockFrame();
    }

    @Override
    public final void onItemSelected(final String itemId) {
        this.fragment.selectItem(itemId);
    }

}
