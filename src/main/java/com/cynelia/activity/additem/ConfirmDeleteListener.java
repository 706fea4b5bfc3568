/*
 * Positive-button handler for the delete-recording dialog: it closes the dialog, then asks the
 * fragment's VoiceActionListener to delete.
 */
package com.cynelia.activity.additem;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    
    final VoiceFragment fragment;

    ConfirmDeleteListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // With no listener set, confirming only closes the dialog.
        if (fragment.listener != null) {
            fragment.listener.onDelete();
        }
    }
}
