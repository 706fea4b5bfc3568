/*
 * Dialog cancel listener for ChatWithoutItemActivity: any cancel calls setFragmentEnabled(false)
 * on the activity, whichever dialog fired it.
 */
package com.cynelia.chat;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

        final ChatWithoutItemActivity activity;

        CancelDialogListener(ChatWithoutItemActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCancel(DialogInterface dialogInterface) {
            activity.setFragmentEnabled(false);
        }

    }
