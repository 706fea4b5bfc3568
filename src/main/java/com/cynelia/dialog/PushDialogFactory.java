package com.cynelia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cynelia.widget.MsgNoticeDialog;

/**
 * The new-message notice shown over the screen in front when a notify_new_msg broadcast arrives:
 * the sender's avatar ("avatar_url") and nick ("nick"); a tap opens the message center.
 */
public final class PushDialogFactory {

	private PushDialogFactory() {
	}

	/** Shows the notice; null when the activity is closing. */
	public static Dialog show(Activity activity, Intent intent) {
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		Dialog dialog = new MsgNoticeDialog(activity, intent.getStringExtra("nick"),
				intent.getStringExtra("avatar_url"));
		dialog.show();
		return dialog;
	}

	public static Dialog create(Activity activity, Intent intent) {
		return show(activity, intent);
	}
}
