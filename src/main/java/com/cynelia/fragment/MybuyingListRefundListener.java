/*
 * Connects the bought-items list to its fragment. A refund request opens ApplyRefundActivity for
 * the item, item selection goes to selectItem, and the home lock frame comes from
 * getHomeLockFrame.
 */
package com.cynelia.fragment;

import android.content.Intent;

import com.cynelia.activity.ApplyRefundActivity;
import com.cynelia.adapter.RefundListener;
import com.cynelia.widget.HomeLockTouchFrameLayout;

/**
 * 
 *         我买到的列表的回调，可打开申请退款页面
 * 
 */
final class MybuyingListRefundListener implements RefundListener {
    final MybuyingListFragment fragment;

    MybuyingListRefundListener(final MybuyingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefundRequested(final int position, final String itemId) {
        // The row position is kept on the fragment as selectedIndex. Only the item id is passed to
        // the activity, under item_id, with request code 10.
        this.fragment.selectedIndex = position;
        final Intent applyRefundIntent = new Intent(this.fragment.getActivity(),
                ApplyRefundActivity.class);
        applyRefundIntent.putExtra("item_id", itemId);
        this.fragment.startActivityForResult(applyRefundIntent, 10);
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
