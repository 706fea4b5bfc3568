/*
 * A translucent dialog that ignores the back key, used by DialogHelper's two-step dialog.
 */
package com.cynelia.util;

import android.app.Dialog;
import android.content.Context;

final class ToggleOverlayDialog extends Dialog {

	public final void onBackPressed() {
	}
	ToggleOverlayDialog(Context context, int layoutResID) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
	}
}
