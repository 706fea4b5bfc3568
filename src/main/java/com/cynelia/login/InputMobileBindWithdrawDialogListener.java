package com.cynelia.login;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

/**
 * Routes the two buttons of a dialog from InputMobileBindWithdrawFundActivity; each button
 * dismisses the dialog first, then left starts withdraw verification and right clears the mobile
 * input through static helpers.
 */
final class InputMobileBindWithdrawDialogListener implements ButtonListener {
    final InputMobileBindWithdrawFundActivity activity;
    
    InputMobileBindWithdrawDialogListener(InputMobileBindWithdrawFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick(Dialog dialog) {
        dialog.dismiss();
        InputMobileBindWithdrawFundActivity.startWithdrawVerify(activity);
    }

    @Override
    public final void onRightClick(Dialog dialog) {
        dialog.dismiss();
        InputMobileBindWithdrawFundActivity.resetMobileInput(activity);
    }
}
