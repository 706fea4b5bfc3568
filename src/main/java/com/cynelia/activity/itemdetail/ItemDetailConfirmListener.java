package com.cynelia.activity.itemdetail;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class ItemDetailConfirmListener implements ButtonListener {

	final ItemDetailActivity activity;

	ItemDetailConfirmListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick(Dialog dialog) {
		dialog.cancel();
	}

	@Override
	public final void onRightClick(Dialog dialog) {
		// dismiss, unlike the left button's cancel, does not fire the dialog's cancel listener
		// before confirmDelivery runs.
		dialog.dismiss();
		activity.confirmDelivery(activity.item.itemId);
	}
}
