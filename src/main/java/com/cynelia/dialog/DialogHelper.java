package com.cynelia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * List of choices reporting to an OnListItemClickListener; the same dialog as DialogUtils.
 */
public final class DialogHelper {

	private DialogHelper() {
	}

	public static Dialog showListDialog(Context context, String title, String[] items, String cancelText,
			OnListItemClickListener listener, DialogInterface.OnCancelListener cancelListener) {
		return DialogUtils.showListDialog(context, title, items, cancelText, listener, cancelListener);
	}
}
