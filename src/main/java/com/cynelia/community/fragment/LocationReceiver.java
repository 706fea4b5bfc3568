package com.cynelia.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new location stops the polling and loads the nearby posts (or tells that locating failed); a
 * deleted post reloads the list.
 */
final class LocationReceiver extends BroadcastReceiver {
	final NearbyPostListFragment fragment;

	LocationReceiver(final NearbyPostListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if ("com.cynelia.get_location".equals(action)) {
			this.fragment.stopLocationPolling();
			this.fragment.onRetryLocation();
		} else if ("com.cynelia.delete_post".equals(action)) {
			this.fragment.reloadList();
		}
	}
}
