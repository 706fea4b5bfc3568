/*
 * Turns download results from the worker into actions on the looper it was created on. On -1 it
 * shows a failure toast and removes the progress notification. On 0 it shows a success toast and
 * opens the installer for service.apkFile. Other codes are ignored.
 */
package com.cynelia.upgrade;

import android.os.Handler;
import android.os.Message;

import com.cynelia.util.CommonUtils;

final class UpgradeHandler extends Handler {

	final AppUpgradeService service;

	UpgradeHandler(AppUpgradeService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -1: // download failed
			CommonUtils.showShortToast(service.getApplicationContext(), "下载失败");
			service.notificationManager.cancel(AppUpgradeService.NOTIFICATION_ID);
			break;
		case 0: // download succeeded
			CommonUtils.showShortToast(service.getApplicationContext(), "下载成功");
			service.installApk(service.apkFile);
			break;
		}
	}
}
