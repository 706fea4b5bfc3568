package com.cynelia.activity;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

/**
 * Confirmation handler for MsgCenterActivity: both buttons close the dialog, and only the right
 * button then refreshes the message list.
 */
final class MsgCenterConfirmListener implements ButtonListener {
    final MsgCenterActivity activity;

    MsgCenterConfirmListener(MsgCenterActivity msgcenteractivity)
    {
        activity = msgcenteractivity;
    }

    @Override
    public final void onRightClick(Dialog dialog)
    {
        dialog.cancel();
        activity.refreshMsgList();
    }

    @Override
    public final void onLeftClick(Dialog dialog)
    {
        dialog.cancel();
    }
}
