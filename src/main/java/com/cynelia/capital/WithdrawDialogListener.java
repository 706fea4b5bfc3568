/*
 * Buttons of the bind-phone prompt shown by startWithdraw: the left one only dismisses it, the
 * right one dismisses it and opens the mobile bind screen with the pending amount.
 */
package com.cynelia.capital;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class WithdrawDialogListener implements ButtonListener {

    final WithdrawFundActivity activity;

    WithdrawDialogListener(final WithdrawFundActivity activityParam) {
        activity = activityParam;
    }

    @Override
    public final void onLeftClick(final Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onRightClick(final Dialog dialog) {
        dialog.dismiss();
        activity.launchBindMobileActivity();
    }

}
