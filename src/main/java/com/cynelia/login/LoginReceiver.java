package com.cynelia.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A finished login closes the login screen with its result; a Weixin auth result goes to the
 * Weixin login started here, and is dropped when none was started.
 */
final class LoginReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    LoginReceiver(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if ("com.cynelia.ACTION_LOGIN".equals(action)) {
            this.activity.finishWithResult();
        } else if ("com.cynelia.weixin_auth_finished".equals(action)) {
            if (this.activity.weixinHelper != null) {
                this.activity.weixinHelper.handleAuthResult(intent);
            }
        }
    }
}
