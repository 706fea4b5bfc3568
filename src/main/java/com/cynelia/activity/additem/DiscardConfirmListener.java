package com.cynelia.activity.additem;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

/**
 * Discard confirmation: the left button closes the dialog and the screen; the right only closes
 * the dialog.
 */
final class DiscardConfirmListener implements ButtonListener {
    final AddBuyingActivity activity;

    DiscardConfirmListener(AddBuyingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick(Dialog dialog) {
        dialog.cancel();
        this.activity.finish();
    }

    @Override
    public final void onRightClick(Dialog dialog) {
        dialog.cancel();
    }
}
