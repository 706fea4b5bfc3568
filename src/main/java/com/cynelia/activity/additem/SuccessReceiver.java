package com.cynelia.activity.additem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the first publishing step once the item has been published.
 */
final class SuccessReceiver extends BroadcastReceiver {
    final AddItemFirstActivity activity;

    SuccessReceiver(AddItemFirstActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if ("com.cynelia.add_item_succeed".equals(intent.getAction())) {
            this.activity.finish();
        }
    }
}
