package com.cynelia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new location stops the nearby deals' polling and loads them, or tells that locating failed.
 */
final class LocationBroadcastReceiver extends BroadcastReceiver {
    final NearbyDealListFragment fragment;

    LocationBroadcastReceiver(final NearbyDealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("com.cynelia.get_location".equals(intent.getAction())) {
            this.fragment.stopLocationPolling();
            this.fragment.checkLocationAndLoad();
        }
    }
}
