/*
 * Reports a load result to the item list adapter as status code 4 on success or 5 on failure, then
 * turns refreshing on in both cases.
 */
package com.cynelia.adapter;

import com.cynelia.data.ResultListener;

final class LoadStateCallback implements ResultListener {

	final ItemListAdapter host;

	LoadStateCallback(ItemListAdapter host) {
		this.host = host;
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			host.onStepChanged(4);
			this.host.updateStatus(4);
		} else {
			host.onStepChanged(5);
			this.host.updateStatus(5);
		}
		this.host.setRefreshing(true);
	}
}
