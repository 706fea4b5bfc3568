/*
 * Waits for the location broadcast, then starts an initial, non-refresh detail load in the owning
 * activity, so the request goes out once a location has been obtained.
 */
package com.cynelia.lifeservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocationReceiver extends BroadcastReceiver {
    final ServiceDetailActivity activity;

    LocationReceiver(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored. This string must match the filter that
        // ServiceDetailActivity registers.
        if ("com.cynelia.get_location".equals(action)) {
            activity.loadProviderDetail(false);
        }
    }
}
