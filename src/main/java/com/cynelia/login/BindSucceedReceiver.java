package com.cynelia.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A finished account binding closes the bind-other-accounts screen with its result.
 */
final class BindSucceedReceiver extends BroadcastReceiver {
    final BindAccountActivity activity;

    BindSucceedReceiver(final BindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("com.cynelia.ACTION_BIND_SUCCEED".equals(intent.getAction())) {
            this.activity.finishWithResult();
        }
    }
}
