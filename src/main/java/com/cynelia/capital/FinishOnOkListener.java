/*
 * Dialog button handler for the withdraw notice: it reports RESULT_OK to the caller and closes the
 * WithdrawFundActivity.
 */
package com.cynelia.capital;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnOkListener implements DialogInterface.OnClickListener {

    final WithdrawFundActivity activity;

    FinishOnOkListener(WithdrawFundActivity activityParam) {
        activity = activityParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
