package com.cynelia.activity.additem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the second publishing step once the item is published, and starts a publish that was
 * waiting for the first step's photo upload when that upload finishes.
 */
final class ResultReceiver extends BroadcastReceiver {
    final AddItemSecondActivity activity;

    ResultReceiver(AddItemSecondActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.cynelia.add_item_succeed".equals(action)) {
            this.activity.finish();
        } else if ("com.cynelia.upload_image_finish".equals(action) && this.activity.mPendingPublish) {
            this.activity.mPendingPublish = false;
            this.activity.startPublish();
        }
    }
}
