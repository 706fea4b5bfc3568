/*
 * Handles the two buttons of a controller dialog: the left button only cancels it, while the right
 * button first notifies the owner through onDialogConfirmed and then cancels.
 */
package com.cynelia.userinfo;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class DialogButtonListener implements ButtonListener {
    
    final UserInfoController owner;
    
    DialogButtonListener(UserInfoController owner) {
        this.owner = owner;
    }

    @Override
    public final void onLeftClick(Dialog dialog) {
        dialog.cancel();
    }

    @Override
    public final void onRightClick(Dialog dialog) {
        owner.onDialogConfirmed();
        dialog.cancel();
    }
}
