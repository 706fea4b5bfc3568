/*
 * Negative-button handler for VoiceFragment's delete dialog; it only closes the dialog and leaves
 * the recording in place.
 */
package com.cynelia.activity.additem;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    
    final VoiceFragment fragment;

    CancelDeleteListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
