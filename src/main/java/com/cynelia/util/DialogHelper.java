/*
 * Shows full-screen overlay dialogs, each tied to a boolean flag in the private "overlay"
 * preferences. A method returns early when its flag is already true; otherwise it shows the dialog
 * and leaves setting the flag to a click listener. Showing a dialog does not set its flag, so the
 * dialog reappears on each call until its confirming button is pressed.
 */
package com.cynelia.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public final class DialogHelper {

	/**
	 * Checks category_switch_all. btn_know closes the dialog without saving, so only
	 * btn_quick_switch stops the dialog from coming back.
	 */
	public static void showFirstRunDialog(final Context context) {
		if(context==null) return;
		final SharedPreferences overlayPreferences = context.getSharedPreferences("overlay",Context.MODE_PRIVATE);
		if (overlayPreferences.getBoolean("category_switch_all", false))
			return;

		final Dialog dialog = new OverlayDialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(com.cynelia.R.layout.dialog_default_category_select);
		dialog.findViewById(com.cynelia.R.id.btn_know).setOnClickListener(new DismissClickListener2(dialog));
		dialog.findViewById(com.cynelia.R.id.btn_quick_switch).setOnClickListener(new DismissSaveClickListener(dialog, overlayPreferences));
		dialog.show();
	}
	/**
	 * @return false:不弹出显示
	 */
	public static boolean showLayoutOnce(Context context,int res,String key){
		// btn_know closes the dialog, and no callback runs.
		return showLayoutOnceWithButton(context, res, com.cynelia.R.id.btn_know, key, null);
	}
	
	/**
	 * @return false:不弹出显示
	 */
	private static boolean showLayoutOnceWithCallback(Context context,int res,String key,DialogCallback cb){
		return showLayoutOnceWithButton(context, res, com.cynelia.R.id.btn_know, key,cb);
	}
	
	/**
	 * Returns false for a null context or for a flag already set under key, and true once the
	 * dialog is shown.
	 */
	private static boolean showLayoutOnceWithButton(final Context context, final int layoutResID, final int viewResId, final String key,final DialogCallback cb) {
		if(context==null) return false;
		boolean hasShown = false;
		final SharedPreferences overlayPreferences = context.getSharedPreferences("overlay",Context.MODE_PRIVATE);
		if (overlayPreferences.getBoolean(key, false))
			return false;

		final Dialog dialog = new ConfirmOverlayDialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		hasShown = true;
		dialog.setContentView(layoutResID);
		// the close button is always btn_know; viewResId is not used
		dialog.findViewById(com.cynelia.R.id.btn_know).setOnClickListener(
				new ConfirmFlagClickListener(dialog, overlayPreferences, key, cb));
		dialog.show();

		return hasShown;
	}

	/**
	 * The second button starts hidden, and the first click reveals it. Only a click on the second
	 * button stores key and calls cb. Both ids must exist in the layout, because findViewById
	 * results are used directly.
	 */
	private static boolean showTwoStepDialog(final Context context,
			final int layoutResID, final int firstViewId, 
			final int secondViewId, final String key, final DialogCallback cb) {
		if(context==null) return false;
		boolean hasShown = false;
		final SharedPreferences overlayPreferences = context.getSharedPreferences("overlay",Context.MODE_PRIVATE);
		if (overlayPreferences.getBoolean(key, false))
			return false;

		final Dialog dialog = new ToggleOverlayDialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		hasShown = true;
		dialog.setContentView(layoutResID);
		View btnFirst = dialog.findViewById(firstViewId);
		View btnSecond = dialog.findViewById(secondViewId);
		btnSecond.setVisibility(View.GONE);
		btnFirst.setOnClickListener(new ToggleVisibilityClickListener(btnFirst, btnSecond));
		btnSecond.setOnClickListener(new CallbackFlagClickListener(dialog, overlayPreferences, key, cb));
		dialog.show();
		return hasShown;
	}
}
