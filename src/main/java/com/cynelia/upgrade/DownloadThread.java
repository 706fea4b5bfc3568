/*
 * Background worker for AppUpgradeService. It fetches the APK into the download directory under a
 * name built from the URL-encoded URL. It then reports completion to the progress listener, or
 * reports failure to the handler, and finally stops the service.
 */
package com.cynelia.upgrade;

import android.os.Environment;
import android.os.Message;

import com.cynelia.util.FileDownloader;

import java.io.File;
import java.net.URLEncoder;

final class DownloadThread extends Thread {

	final AppUpgradeService service;

	DownloadThread(AppUpgradeService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			// Falls back to the same directory that onStartCommand sets, in case it was never
			// assigned.
			if (service.downloadDir == null) {
				service.downloadDir = new File(service.getApplicationContext()
						.getExternalFilesDir(null), "download");
			}
			if (service.downloadDir.exists() || service.downloadDir.mkdirs()) {
				service.apkFile = new File(service.downloadDir.getPath() + "/"
						+ URLEncoder.encode(service.url));

				try {
					FileDownloader.downloadWithRetry(service.url, service.apkFile,
							false, service.progressListener, 0, 500);
					// onComplete runs on this worker thread, so the APK check happens here before
					// what 0 is posted.
					if(service.progressListener != null){
						service.progressListener.onComplete();
					}
				} catch (Exception e) {
					// UpgradeHandler handles -1 by showing a failure toast and cancelling the
					// notification.
					Message message = service.handler.obtainMessage();
					message.what = -1;
					service.handler.sendMessage(message);
					e.printStackTrace();
				}
			}
		}
		service.stopSelf();
	}
}
