/*
 * Closes MobileVerifyChangeActivity from a dialog click, whichever button was pressed, after
 * dismissing the dialog and setting result code 5 for the caller.
 */
package com.cynelia.login;

import android.content.DialogInterface;

final class MobileVerifyChangeDialogListener implements DialogInterface.OnClickListener {
    final MobileVerifyChangeActivity activity;
    
    MobileVerifyChangeDialogListener(MobileVerifyChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(5);
        activity.finish();
    }
}
