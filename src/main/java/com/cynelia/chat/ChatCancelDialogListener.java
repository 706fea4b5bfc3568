/*
 * Dialog cancel listener for ChatActivity: cancelling calls setRecordingState(false), no matter
 * which dialog interface is passed in.
 */
package com.cynelia.chat;

import android.content.DialogInterface;

final class ChatCancelDialogListener implements DialogInterface.OnCancelListener {

        final ChatActivity activity;

        ChatCancelDialogListener(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCancel(DialogInterface dialogInterface) {
            activity.setRecordingState(false);
        }

    }
