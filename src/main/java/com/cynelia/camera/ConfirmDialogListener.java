/*
 * Handles a confirm dialog's buttons: the left one closes the dialog and cancels out of the
 * activity, the right one only closes it.
 */
package com.cynelia.camera;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class ConfirmDialogListener implements ButtonListener {
    final  TakeMultiPictureActivity activity;

    ConfirmDialogListener(TakeMultiPictureActivity act) {
        activity = act;
    }

    @Override
    public final void onLeftClick(Dialog dialog) {
        dialog.cancel();
        activity.finishWithCancel();
    }

    @Override
    public final void onRightClick(Dialog dialog) {
        dialog.cancel();
    }
}
