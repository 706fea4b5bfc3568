/*
 * Holds an upgrade message and an APK URL, and shows a non-cancelable new-version alert on
 * MainActivity's current activity. The positive button passes the URL to AppUpgradeService through
 * UpdateClickListener; the negative button only dismisses. showUpdateDialog does nothing while
 * MainActivity is not active or has no activity.
 */
package com.cynelia.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.cynelia.activity.MainActivity;

public final class UpgradeDialog {

	public String message;
	/**
	 * Package-private so UpdateClickListener can read it when the user accepts.
	 */
	String downloadUrl;

	public static UpgradeDialog create(String message, String downloadUrl) {
		return new UpgradeDialog(message, downloadUrl);
	}

	public UpgradeDialog(String message, String downloadUrl) {
		this.message = message;
		this.downloadUrl = downloadUrl;
	}

	public final void showUpdateDialog() {
		try {

			String msg = "新版本体验更好，使用更流畅~";

			// A null message falls back to the built-in default text.
			if (message != null) {
				msg = message;
			}

			if (!isDialogEnabled()) {
				return;
			}

			Context context = MainActivity.getActivity();
			if (context == null) {
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// setCancelable(false) stops back presses and outside taps from dismissing the alert,
			// so the user has to pick one of the two buttons.
			builder.setTitle("发现新版本").setMessage(msg)
					.setPositiveButton("立即更新", new UpdateClickListener(this))
					.setNegativeButton("以后再说", new CancelClickListener(this))
					.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as showUpdateDialog but without the try, so exceptions reach the caller.
	 */
	private void displayDialog() {
		String msg = "新版本体验更好，使用更流畅~";

		if (message != null) {
			msg = message;
		}

		if (!isDialogEnabled()) {
			return;
		}

		Context context = MainActivity.getActivity();
		if (context == null) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本").setMessage(msg)
				.setPositiveButton("立即更新", new UpdateClickListener(this))
				.setNegativeButton("以后再说", new CancelClickListener(this))
				.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Gate for both display paths; it is true only while MainActivity.isActive is set.
	 */
	private static boolean isDialogEnabled() {
		return MainActivity.isActive;
	}

	/**
	 * Same start logic as UpdateClickListener.onClick, without cancelling the dialog.
	 */
	private static void startDownloadService(String url) {
		try {
			Context context = MainActivity.getActivity();
			if (context == null) {
				return;
			}

			Intent intent = new Intent(context, AppUpgradeService.class);
			intent.putExtra(AppUpgradeService.EXTRA_URL, url);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
