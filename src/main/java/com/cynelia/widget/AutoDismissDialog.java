/*
 * Shows a wrap-content loading dialog that dismisses itself four seconds after creation, or sooner
 * if the user touches outside it. onCreate posts a DismissRunnable on the dialog's own handler,
 * and onDetachedFromWindow removes that pending task so it cannot run after the window is gone.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cynelia.R;

public final class AutoDismissDialog extends Dialog {

	private Handler handler = new Handler();
	private final Runnable dismissTask = new DismissRunnable(this);

	public AutoDismissDialog(Context context) {
		super(context, R.style.AutoDismissDialogTheme);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		applyWindowParams();
		setCanceledOnTouchOutside(true);
		scheduleDismiss();
	}

	@Override
	public final void onDetachedFromWindow() {
		handler.removeCallbacks(dismissTask);
		super.onDetachedFromWindow();
	}

	private void applyWindowParams() {
		Window w = getWindow();
		w.setBackgroundDrawableResource(R.drawable.ui_dialog_bg_1);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		w.setAttributes(lp);
	}

	private void scheduleDismiss() {
		// The delay is in milliseconds; the same dismissTask instance is what onDetachedFromWindow
		// removes, so it must stay in the field.
		handler.postDelayed(dismissTask, 4000L);
	}
}
