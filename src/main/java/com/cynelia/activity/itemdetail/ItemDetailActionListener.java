/*
 * Reacts to a login outcome for the item detail screen. If the activity is still alive, success
 * reloads the item detail and failure shows the returned message as a short toast.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.LoginCallback;
import com.cynelia.util.CommonUtils;

final class ItemDetailActionListener implements LoginCallback {

	final ItemDetailActivity activity;

	ItemDetailActionListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoginResult(boolean succeeded, String message) {
		if (!activity.isDestroyedFlag()) {
			if (succeeded) {
				activity.loadItemDetail();
			} else {
				CommonUtils.showShortToast(activity, message);
			}
		}
	}
}
