/*
 * Negative-button listener for the upgrade dialog that only cancels the dialog; onClick does not
 * read the stored owner.
 */
package com.cynelia.upgrade;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    final UpgradeDialog owner;

    public CancelClickListener(UpgradeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
