/*
 * Continues ItemActionsAdapter.loadItemDetail after the location submission: a failure is reported
 * with the given message, a shifted list ends with showResult(true, null), and otherwise
 * updateItem sends the follow-up request.
 */
package com.cynelia.adapter;

import com.cynelia.data.LoginCallback;
import com.cynelia.data.mode.ItemBrief;

final class ItemRefreshCallback implements LoginCallback {
	final ItemActionsAdapter owner;
	private final int position;
	private final ItemBrief item;

	ItemRefreshCallback(ItemActionsAdapter owner, int position, ItemBrief item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onLoginResult(boolean success, String msg) {
		if (!success) {
			owner.showResult(false, msg);
		} else if (!this.owner.hasItemAt(this.position, this.item)) {
			this.owner.showResult(true, null);
		} else {
			this.owner.updateItem(this.position, this.item);
		}
	}
}
