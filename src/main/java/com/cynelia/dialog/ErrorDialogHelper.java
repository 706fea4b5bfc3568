package com.cynelia.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

/**
 * Error messages shown in a dialog. A message that cannot be shown at once (its screen is closing)
 * stays pending and is shown by the next screen that calls showPendingError when it resumes.
 */
public final class ErrorDialogHelper {

	private static String pendingError = null;

	private ErrorDialogHelper() {
	}

	public static synchronized void showError(String message, Activity activity) {
		if (message == null) {
			return;
		}
		pendingError = message;
		if (activity != null) {
			showPendingError(activity, new Handler(activity.getMainLooper()));
		}
	}

	/** Posts the pending message, if any, to the activity; it is dropped once shown. */
	public static void showPendingError(final Activity activity, Handler handler) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String message;
				synchronized (ErrorDialogHelper.class) {
					if (pendingError == null || activity.isFinishing()) {
						return;
					}
					message = pendingError;
					pendingError = null;
				}
				new AlertDialog.Builder(activity).setMessage(message)
						.setPositiveButton("确定", null).show();
			}
		});
	}
}
