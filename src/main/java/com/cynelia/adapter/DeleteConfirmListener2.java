/*
 * Confirmation-dialog handler for deleting one list entry: the left button only dismisses the
 * dialog, while the right button dismisses it and asks the owning adapter to delete the entry at
 * the stored position.
 */
package com.cynelia.adapter;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class DeleteConfirmListener2 implements ButtonListener {
	final ItemActionsAdapter owner;
	private final int position;

	DeleteConfirmListener2(final ItemActionsAdapter owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onLeftClick(final Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	public final void onRightClick(final Dialog dialog) {
		dialog.dismiss();
		owner.deleteItem(this.position);
	}
}
