package com.cynelia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * List of choices reporting to an OnListItemClickListener; see ListDialog.
 */
public final class DialogHelper {

	private DialogHelper() {
	}

	public static Dialog showListDialog(Context context, String title, String[] items, String cancelText,
			final OnListItemClickListener listener, DialogInterface.OnCancelListener cancelListener) {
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
