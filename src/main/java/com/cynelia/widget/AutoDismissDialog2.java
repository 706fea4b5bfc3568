/*
 * Shows a non-cancelable dialog over a transparent, undimmed background. One second after
 * onCreate, a DismissRunnable2 posted to the handler dismisses it.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public final class AutoDismissDialog2 extends Dialog {
	/**
	 * The Handler binds to the thread that constructs the dialog, which must have a Looper.
	 */
	private Handler  handler = new Handler();

	public AutoDismissDialog2(Context context) {
		super(context, 2131427332);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903127);
		Window window = getWindow();
		// Flag 2 is FLAG_DIM_BEHIND. Clearing it leaves the content behind undimmed.
		window.clearFlags(2);
		window.setBackgroundDrawable(new ColorDrawable(0));
		// Back cannot close the dialog, so only the posted runnable dismisses it.
		setCancelable(false);
		this.handler.postDelayed(new DismissRunnable2(this), 1000L);
	}

	private void setupWindow() {
		Window window = getWindow();
		window.clearFlags(2);
		window.setBackgroundDrawable(new ColorDrawable(0));
	}
}
