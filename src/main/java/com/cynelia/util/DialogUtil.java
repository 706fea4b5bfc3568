/*
 * Shows the given layout in a full-screen translucent dialog without a title bar, and tapping the
 * view with id dismiss_button closes it. The layout must contain that id, or setting the listener
 * throws NullPointerException.
 */
package com.cynelia.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cynelia.R;

public final class DialogUtil {

	public static void showDialog(Context context, int layoutId) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		dialog.setContentView(layoutId);

		View imageView = dialog.findViewById(R.id.dismiss_button);

		imageView.setOnClickListener(new DismissOnClickListener(dialog));

		dialog.show();
	}

}
