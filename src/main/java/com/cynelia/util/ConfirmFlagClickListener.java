/*
 * Handles the btn_know click of the one-time dialog from showLayoutOnceWithButton. It closes the
 * dialog, marks key as shown with a synchronous commit, and then notifies the optional callback.
 * The flag is written only on this click, not when the dialog is shown.
 */
package com.cynelia.util;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class ConfirmFlagClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final SharedPreferences preferences;
	private final String key;
	private final DialogCallback cb;
	ConfirmFlagClickListener(Dialog dialog, SharedPreferences preferences,
			String key, DialogCallback cb) {
		this.dialog = dialog;
		this.preferences = preferences;
		this.key = key;
		this.cb = cb;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, true);
		editor.commit();
		if(this.cb!=null){
			DialogCallback callback = this.cb;
			callback.onConfirm();
		}
	}
}
