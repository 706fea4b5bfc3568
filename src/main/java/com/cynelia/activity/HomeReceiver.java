/*
 * Answers three app-wide broadcasts for the sliding-menu screen holding it: return-home closes the
 * screen, a new-message notice shows its dialog, and a foreground check is answered only while the
 * screen is not paused.
 */
package com.cynelia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynelia.push.PushMessageHandler;

/**
 * Works the same way as XJYReceiver, for the sliding-menu screens.
 */
final class HomeReceiver extends BroadcastReceiver {
    final XJYSlidingFragmentActivity activity;

    HomeReceiver(XJYSlidingFragmentActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.cynelia.return_home")) {
                this.activity.finish();
            } else if (action.equals("com.cynelia.notify_new_msg")) {
                this.activity.showIntentDialog(intent);
            } else if (action.equals("com.cynelia.app_foreground") && !this.activity.isPausedFlag) {
                // A running screen switches push delivery to broadcasts and aborts the ordered
                // broadcast, so no later receiver gets it.
                PushMessageHandler.useBroadcast = true;
                abortBroadcast();
            }
        }
    }
}
