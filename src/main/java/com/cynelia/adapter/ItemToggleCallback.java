/*
 * Continues ItemActionsAdapter.setItemFlag after the boolean submission: a failure is reported
 * with its description, and a success is reported and then, if the item still sits at its
 * position, followed by updateItem.
 */
package com.cynelia.adapter;

import com.cynelia.data.LoginCallback;
import com.cynelia.data.mode.ItemBrief;

final class ItemToggleCallback implements LoginCallback {
	final ItemActionsAdapter owner;
	private final int position;
	private final ItemBrief item;

	ItemToggleCallback(ItemActionsAdapter owner, int position, ItemBrief item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onLoginResult(boolean success, String description) {
		if (!success) {
			this.owner.showResult(false, description);
		} else {
			// When the item has moved, showResult is called twice: first with the success text,
			// then with (true, null).
			this.owner.showResult(true, "操作成功");
			if (!this.owner.hasItemAt(this.position, this.item)) {
				this.owner.showResult(true, null);
			} else {
				this.owner.updateItem(this.position, this.item);
			}
		}
	}
}
