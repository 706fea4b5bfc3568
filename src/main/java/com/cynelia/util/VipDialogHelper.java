package com.cynelia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cynelia.vip.VipCenterForNotVipActivity;

/**
 * Shown when a user who is not a member has reached the number of trades allowed without
 * membership (VipInfo.canIAddItem is false): it offers the membership page.
 */
public final class VipDialogHelper {

	private VipDialogHelper() {
	}

	public static void showTradeLimitDialog(final Context context) {
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("交易数量已达上限")
				.setMessage("非会员同时进行的交易数量有限，加入小交易会员即可不受限制~")
				.setPositiveButton("了解会员", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, VipCenterForNotVipActivity.class);
						if (!(context instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
