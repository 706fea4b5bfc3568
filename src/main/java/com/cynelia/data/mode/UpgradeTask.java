/*
 * Runnable posted on the main looper by BaseResponse for an upgrade reply; it shows a
 * non-cancellable dialog offering to update now or later, wired to the update and cancel
 * listeners.
 */
package com.cynelia.data.mode;

import android.app.AlertDialog;
import android.content.Context;

import com.cynelia.activity.MainActivity;
import com.cynelia.upgrade.CancelClickListener;
import com.cynelia.upgrade.UpdateClickListener;
import com.cynelia.upgrade.UpgradeDialog;

final class UpgradeTask implements Runnable {
	
	final BaseResponse owner;
	private final String description;
	private final String apkUrl;
	
	UpgradeTask(BaseResponse owner, String description, String apkUrl) {
		this.owner = owner;
		this.description = description;
		this.apkUrl = apkUrl;
	}

	@Override
	public final void run() {
		UpgradeDialog dialog = new UpgradeDialog(this.description, apkUrl);
		try {
			// Fallback text used when the UpgradeDialog offers no message.
			String showMsg = "新版本体验更好，使用更流畅~";
			if (dialog.message != null) {
				showMsg = dialog.message;
			}
			// Nothing is shown when the main activity is inactive or absent, and the task does not
			// retry.
			if (MainActivity.isActive) {
				Context top = MainActivity.getActivity();
				if (top != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(top);
					// setCancelable(false) stops the back key from dismissing it, so one of the
					// two buttons must be chosen.
					builder.setTitle("发现新版本")
					.setMessage(showMsg)
					.setPositiveButton("立即更新", new UpdateClickListener(dialog))
					.setNegativeButton("以后再说", new CancelClickListener(dialog))
					.setCancelable(false);
					AlertDialog confirm = builder.create();
					confirm.show();
				}
			}
		} catch(Exception e) {
			// Any exception while building or showing the dialog is printed and swallowed.
			e.printStackTrace();
		}
	}
	
}
