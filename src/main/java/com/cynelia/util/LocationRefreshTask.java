package com.cynelia.util;

import java.util.TimerTask;

/**
 * Ends a locating round that got no fix in time. The get_location broadcast still goes out, so
 * the screens waiting for it can tell that locating failed.
 */
final class LocationRefreshTask extends TimerTask {

	final LocationHelper helper;

	private LocationRefreshTask(LocationHelper helper) {
		this.helper = helper;
	}

	LocationRefreshTask(LocationHelper helper, byte unused) {
		this(helper);
	}

	@Override
	public void run() {
		helper.cancelTimer();
		helper.stopLocating();
		helper.sendLocationBroadcast();
	}
}
