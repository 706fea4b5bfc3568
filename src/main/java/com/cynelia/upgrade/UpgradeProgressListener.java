/*
 * Copies download progress into the service's notification, and when the download ends it decides
 * whether to hand the file to the installer. Both callbacks change the shared Notification object
 * and re-notify under the same id, so onStartCommand must have created it first.
 */
package com.cynelia.upgrade;

import android.app.Notification;
import android.os.Message;
import android.view.View;

import com.cynelia.R;
import com.cynelia.util.DownloadListener;

final class UpgradeProgressListener implements DownloadListener {

	final AppUpgradeService service;

	UpgradeProgressListener(AppUpgradeService service) {
		this.service = service;
	}

	@Override
	public final void onProgress(int progress) {
		service.notification.contentView.setProgressBar(
				R.id.notification_progress, 100, progress, false);
		service.notification.contentView.setTextViewText(
				R.id.notification_percent, progress + "%");
		service.notificationManager.notify(AppUpgradeService.NOTIFICATION_ID,
				service.notification);
	}

	@Override
	public final void onComplete() {

		service.notification.contentView.setViewVisibility(
				2131099803, View.GONE);
		// The final update plays the default sound.
		service.notification.defaults = Notification.DEFAULT_SOUND;
		service.notification.contentIntent = service.pendingIntent;
		service.notification.contentView.setTextViewText(
				R.id.notification_percent, "下载完成");
		service.notificationManager.notify(AppUpgradeService.NOTIFICATION_ID,
				service.notification);

		// Only an existing regular file whose archive names this app's package leads to the
		// install message; otherwise nothing is posted.
		if (service.apkFile.exists() && service.apkFile.isFile()
				&& service.isApkValid(service.apkFile.getPath())) {

			Message m = service.handler.obtainMessage();
			m.what = 0;
			service.handler.sendMessage(m);
		}

		// The notification is removed right after the completion update, whether or not the APK
		// passed the check.
		service.notificationManager.cancel(AppUpgradeService.NOTIFICATION_ID);
	}
}
