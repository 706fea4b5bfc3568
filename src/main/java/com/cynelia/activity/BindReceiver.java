package com.cynelia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A finished account binding redraws the three bound states; an account refresh reloads the
 * profile (and with it the avatar).
 */
final class BindReceiver extends BroadcastReceiver {
    final SettingsActivity activity;

    BindReceiver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.cynelia.ACTION_BIND_SUCCEED".equals(action)) {
            this.activity.refreshSinaState();
            this.activity.refreshQzoneState();
            this.activity.refreshRenrenState();
        } else if ("com.cynelia.refresh_account".equals(action)) {
            this.activity.loadProfile();
        }
    }
}
