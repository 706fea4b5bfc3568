package com.cynelia.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A finished account binding rebuilds the current tab, so a newly bound account shows its friend
 * list instead of the bind prompt.
 */
final class BindReceiver extends BroadcastReceiver {
    final InviteFriendsActivity activity;

    BindReceiver(final InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("com.cynelia.ACTION_BIND_SUCCEED".equals(intent.getAction())) {
            activity.refreshTab();
        }
    }
}
