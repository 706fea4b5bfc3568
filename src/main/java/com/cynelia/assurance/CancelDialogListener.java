/*
 * Buttons of the cancel-assurance dialog: right confirms the cancellation, left just dismisses.
 */
package com.cynelia.assurance;

import android.app.Dialog;

import com.cynelia.data.mode.InsuranceType;
import com.cynelia.widget.ButtonListener;

final class CancelDialogListener implements ButtonListener {

    final AddAssuranceActivity activity;

    CancelDialogListener(AddAssuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRightClick(Dialog dialog) {
        // Submits before cancelling the dialog. With no network, submitInsurance only toasts, and
        // the dialog still closes.
        activity.submitInsurance(InsuranceType.eNone); //取消担保交易
        dialog.cancel();
    }

    @Override
    public final void onLeftClick(Dialog dialog) {
        dialog.cancel();
    }
}
