/*
 * Button handler for the delete confirmation dialog. The left button only closes the dialog; the
 * right button closes it and then has the activity delete and finish.
 */
package com.cynelia.editimage;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class DialogButtonListener implements ButtonListener {

    final EditImageActivity activity;

    DialogButtonListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onRightClick(Dialog dialog) {
        dialog.dismiss();
        activity.deleteAndFinish();
    }
}
