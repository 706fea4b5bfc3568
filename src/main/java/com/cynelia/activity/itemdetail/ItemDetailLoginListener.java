package com.cynelia.activity.itemdetail;

import com.cynelia.data.LoginSuccessListener;

final class ItemDetailLoginListener implements LoginSuccessListener {

	final ItemDetailActivity activity;

	ItemDetailLoginListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBound() {
		// The bind result is dropped when the activity's alive flag reports it gone.
		if (activity.alive) {
			activity.onBindSnsClick();
		}
	}
}
