package com.cynelia.activity.itemdetail;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class ItemDetailDeleteDialogListener implements ButtonListener {

	final ItemDetailActivity activity;

	ItemDetailDeleteDialogListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick(Dialog dialog) {
		dialog.cancel();
	}

	@Override
	public final void onRightClick(Dialog dialog) {
		// Deletes the activity's current item by its id, then closes the dialog. The left button
		// only cancels.
		ItemDetailActivity.deleteItem(activity, activity.item.itemId);
		dialog.cancel();
	}
}
