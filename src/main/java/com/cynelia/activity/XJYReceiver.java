/*
 * Broadcast receiver for the XJY activity. A return-home action finishes it and a new-message
 * action goes to handleBroadcast. Intents with a null or other action are ignored.
 */
package com.cynelia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynelia.push.PushMessageHandler;

final class XJYReceiver extends BroadcastReceiver {
    final XJYActivity activity;

    XJYReceiver(XJYActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.cynelia.return_home")) {
                this.activity.finish();
            } else if (action.equals("com.cynelia.notify_new_msg")) {
                this.activity.handleBroadcast(intent);
            } else if (action.equals("com.cynelia.app_foreground") && !((XJYActivity) this.activity).isPaused) {
                PushMessageHandler.useBroadcast = true;
                abortBroadcast();
            }
        }
    }
}
