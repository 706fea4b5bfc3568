/*
 * Adapts an OnDialogItemClickListener to ListDialog with no header layout, forwarding each chosen
 * row index unchanged to onItemClick.
 */
package com.cynelia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * List of choices reporting to an OnDialogItemClickListener; see ListDialog.
 */
public final class DialogUtils {

	private DialogUtils() {
	}

	public static Dialog showListDialog(Context context, String title, String[] items, String cancelText,
			final OnDialogItemClickListener listener, DialogInterface.OnCancelListener cancelListener) {
		// Returns ListDialog's dialog, or null when the context is a closing activity; with a null
		// listener a tap only closes it.
		return ListDialog.show(context, title, items, cancelText, new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int which) {
				if (listener != null) {
					listener.onItemClick(which);
				}
			}
		}, cancelListener);
	}
}
