/*
 * Closes the camera step when the add-item-succeed broadcast arrives; any other action delivered
 * to this receiver is ignored.
 */
package com.cynelia.activity.additem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the camera step once an item has been published.
 */
final class AddItemSucceedReceiver extends BroadcastReceiver {
    final TakePictureActivity activity;

    AddItemSucceedReceiver(TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Comparing from the constant's side keeps a null action from throwing.
        if ("com.cynelia.add_item_succeed".equals(intent.getAction())) {
            this.activity.finish();
        }
    }
}
