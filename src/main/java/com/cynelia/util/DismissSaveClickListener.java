/*
 * Closes the dialog and sets category_switch_all to true. showFirstRunDialog checks that flag
 * before showing its dialog, so the dialog does not appear again.
 */
package com.cynelia.util;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class DismissSaveClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final SharedPreferences preferences;
	public DismissSaveClickListener(Dialog dialog, SharedPreferences preferences) {
		this.dialog = dialog;
		this.preferences = preferences;
	}
	public final void onClick(View v) {
		dialog.dismiss();
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("category_switch_all", true);
		editor.commit();
	}
}
