/*
 * Click listener that dismisses the dialog it was built with; DialogUtil attaches it to the
 * dialog's dismiss button.
 */
package com.cynelia.util;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {

	private final Dialog dialog;

	DismissOnClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
