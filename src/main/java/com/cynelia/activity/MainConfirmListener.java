/*
 * Closes the dialog on either button; the right button then acts on the action code and item given
 * at construction.
 */
package com.cynelia.activity;

import android.app.Dialog;

import com.cynelia.data.mode.ItemDetail;
import com.cynelia.widget.ButtonListener;

final class MainConfirmListener implements ButtonListener {
    final MainActivity activity;
    private final int action;
    private final ItemDetail detail;

    MainConfirmListener(MainActivity mainactivity, int i, ItemDetail itemdetail)
    {
        activity = mainactivity;
        action = i;
        detail = itemdetail;
    }

    @Override
    public final void onLeftClick(Dialog dialog)
    {
        dialog.cancel();
    }

    @Override
    public final void onRightClick(Dialog dialog)
    {
        dialog.cancel();
        // Action 1 opens that item's order detail, any value above 1 opens MyDealActivity, and 0
        // or below only closes the dialog.
        if(action == 1)
            activity.openOrderDetail(detail);
        else
        if(action > 1)
            MyDealActivity.start(activity.getContext());
    }
}
