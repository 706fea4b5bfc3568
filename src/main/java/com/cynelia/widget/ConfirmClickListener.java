/*
 * Handles the confirm button of a ScrollSelectDialog. It reports the selected index first and then
 * cancels the dialog.
 */
package com.cynelia.widget;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final ScrollSelectDialog owner;

	ConfirmClickListener(ScrollSelectDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.notifySelected();
		this.owner.cancel();
	}
}
