/*
 * Dialog button listener that cancels the dialog it is attached to, whichever button index arrives
 * in which.
 */
package com.cynelia.activity;

import android.content.DialogInterface;

final class SafetyIndexDialogCancelListener implements DialogInterface.OnClickListener {
    final SafetyIndexActivity activity;

    SafetyIndexDialogCancelListener(SafetyIndexActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
