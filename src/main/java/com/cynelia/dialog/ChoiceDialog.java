/*
 * Adapts an OptionListener to ListDialog: each chosen row index goes unchanged to
 * onOptionSelected, and headerLayout is passed on to sit above the title.
 */
package com.cynelia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cynelia.widget.OptionListener;

/**
 * List of choices under a header layout, reporting to an OptionListener; see ListDialog.
 */
public final class ChoiceDialog {

	private ChoiceDialog() {
	}

	public static Dialog showChoices(Context context, String title, String[] items, String cancelText,
			final OptionListener listener, DialogInterface.OnCancelListener cancelListener, int headerLayout) {
		// Returns ListDialog's dialog, or null when the context is a closing activity; with a null
		// listener a tap only closes the dialog.
		return ListDialog.show(context, title, items, cancelText, new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int which) {
				if (listener != null) {
					listener.onOptionSelected(which);
				}
			}
		}, cancelListener, headerLayout);
	}
}
