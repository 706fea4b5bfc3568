package com.cynelia.activity.itemdetail;

import com.cynelia.data.LoginSuccessListener;

final class ItemDetailLoginListener implements LoginSuccessListener {

	final ItemDetailActivity activity;

	ItemDetailLoginListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBound() {
		// The bind result is dropped when ItemDetailActivity.isAlive reports the activity gone.
		if (ItemDetailActivity.isAlive(activity)) {
			activity.onBindSnsClick();
		}
	}
}
