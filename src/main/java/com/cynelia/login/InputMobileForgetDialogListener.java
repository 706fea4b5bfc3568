package com.cynelia.login;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

/**
 * Button handler for a dialog in InputMobileForgetActivity: after dismissing, the left button
 * closes the activity and the right one starts registration through that activity's static helper.
 */
final class InputMobileForgetDialogListener implements ButtonListener {
    final InputMobileForgetActivity activity;
    
    InputMobileForgetDialogListener(InputMobileForgetActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onLeftClick(Dialog dialog) {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public final void onRightClick(Dialog dialog) {
        dialog.dismiss();
        InputMobileForgetActivity.startRegister(activity);
    }
}
