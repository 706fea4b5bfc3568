package com.cynelia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new location stops the nearby list's locating loop and loads the list, or tells that
 * locating failed.
 */
final class LocationReceiver extends BroadcastReceiver {
    final NearbyListFragment fragment;

    LocationReceiver(final NearbyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("com.cynelia.get_location".equals(intent.getAction())) {
            this.fragment.stopLocating();
            this.fragment.loadMoreWithLocation();
        }
    }
}
