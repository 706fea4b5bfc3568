/*
 * Closes the given dialog on click and stores nothing, so the dialog's preference flag stays
 * unset.
 */
package com.cynelia.util;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
	private final Dialog dialog;
	public DismissClickListener2(Dialog dialog) {
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
