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
		// Marks the activity's current deal completed, then closes the dialog. The left button
		// only cancels.
		activity.completeDeal();
		dialog.cancel();
	}
}
