/*
 * A translucent dialog with no title, used by showFirstRunDialog, whose empty onBackPressed keeps
 * the back key from closing it.
 */
package com.cynelia.util;

import android.app.Dialog;
import android.content.Context;

public final class OverlayDialog extends Dialog {

	public final void onBackPressed() {
	}
	public OverlayDialog(Context context, int layoutResID) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
	}
}
