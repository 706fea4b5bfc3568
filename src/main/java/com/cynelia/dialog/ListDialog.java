package com.cynelia.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of choices in a dialog: a tap on a row reports its index and closes the dialog; back or a
 * touch outside cancels it. DialogHelper, DialogUtils and ChoiceDialog show their lists through
 * this class.
 */
public final class ListDialog {

	private ListDialog() {
	}

	/**
	 * @param title shown above the rows; none when null or empty
	 * @param cancelText label of a cancel button; none when null
	 */
	public static Dialog show(Context context, String title, String[] items, String cancelText,
			OnItemSelectedListener listener, DialogInterface.OnCancelListener cancelListener) {
		return show(context, title, items, cancelText, listener, cancelListener, 0);
	}

	/**
	 * @param headerLayout a layout shown above the title; 0 for none
	 */
	public static Dialog show(Context context, String title, String[] items, String cancelText,
			final OnItemSelectedListener listener, final DialogInterface.OnCancelListener cancelListener,
			int headerLayout) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View titleView = buildTitle(context, title, headerLayout);
		if (titleView != null) {
			builder.setCustomTitle(titleView);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onItemSelected(which);
				}
			}
		});
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}
		builder.setOnCancelListener(cancelListener);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	private static View buildTitle(Context context, String title, int headerLayout) {
		boolean hasTitle = title != null && title.length() > 0;
		if (!hasTitle && headerLayout == 0) {
			return null;
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (headerLayout != 0) {
			layout.addView(LayoutInflater.from(context).inflate(headerLayout, layout, false));
		}
		if (hasTitle) {
			TextView titleView = new TextView(context);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
					context.getResources().getDisplayMetrics());
			titleView.setPadding(padding, padding, padding, padding / 2);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleView.setText(title);
			layout.addView(titleView);
		}
		return layout;
	}
}
