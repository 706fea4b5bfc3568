/*
 * Downloads an upgrade APK from the URL in the start intent and shows its progress in a
 * notification. onStartCommand builds the notification and its PendingIntent, then starts a
 * DownloadThread. That thread, UpgradeProgressListener and UpgradeHandler all read and write this
 * service's package-private fields: url, notification, notificationManager, pendingIntent,
 * downloadDir, apkFile and handler. Progress arrives through progressListener, a failure is posted
 * to handler as what -1, and a file that passes isApkValid is posted as what 0 so the handler
 * opens the installer.
 */
package com.cynelia.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.cynelia.R;
import com.cynelia.util.DownloadListener;

import java.io.File;

public class AppUpgradeService extends Service {
	private static final String TAG = "AppUpgradeService";

	/**
	 * Intent extra key for the download URL; UpdateClickListener and UpgradeDialog put the URL
	 * under it.
	 */
	public static final String EXTRA_URL = "Url";
	/**
	 * One id shared by the service, the listener and the handler, so every notify replaces the
	 * same entry and cancel removes it.
	 */
	public static final int NOTIFICATION_ID = 100;
	/**
	 * These match the cases in UpgradeHandler; DownloadThread and UpgradeProgressListener post the
	 * same values as literals.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILED = -1;
	private static final String DOWNLOAD_DIR = "download";
	/**
	 * Set on each start command and read by DownloadThread; a later start overwrites it.
	 */
	String url = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky service restarted by the system can receive a null intent, and then there is no
		// URL to fetch.
		if (intent == null) return START_STICKY_COMPATIBILITY;

		url = intent.getStringExtra(EXTRA_URL);
		if (url == null) return START_STICKY_COMPATIBILITY;

		String state = Environment.getExternalStorageState();
		// The APK is written under the app's external files dir, so nothing starts unless external
		// storage is mounted.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return super.onStartCommand(intent, flags, startId);
		}

		downloadDir = new File(getApplicationContext()
				.getExternalFilesDir(null), DOWNLOAD_DIR);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();

		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.app_upgrade_notification);

		// Tapping the notification restarts this service with no URL extra, so onStartCommand
		// returns at the url check instead of starting a second download.
		Intent notificationIntent = new Intent();
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.setClass(getApplication().getApplicationContext(),
				AppUpgradeService.class);
		// FLAG_UPDATE_CURRENT keeps any existing PendingIntent with the same request code and
		// intent, and updates its extras.
		pendingIntent = PendingIntent.getService(this,
				R.string.upgrade_notification, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "开始下载";
		notification.contentIntent = pendingIntent;
		// The bar starts at 1 of 100 until the first onProgress callback overwrites it.
		notification.contentView.setProgressBar(R.id.notification_progress, 100,
				1, false);
		notification.contentView.setTextViewText(R.id.notification_percent,
				"1%");

		// Cancelling first removes any entry left by an earlier download before the new one is
		// posted.
		notificationManager.cancel(NOTIFICATION_ID);
		notificationManager.notify(NOTIFICATION_ID, notification);

		// The download runs off the main thread; results come back through handler.
		DownloadThread thread = new DownloadThread(this);
		thread.start();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Shared with DownloadThread and UpgradeProgressListener. These stay null until onStartCommand
	 * reaches the notification setup.
	 */
	NotificationManager notificationManager = null;
	Notification notification = null;
	PendingIntent pendingIntent = null;
	File downloadDir = null;
	File apkFile = null;

	/**
	 * Created when the service is constructed, so it binds to that thread's looper, and
	 * UpgradeHandler's toasts and installer launch run there.
	 */
	Handler handler = new UpgradeHandler(this);

	DownloadListener progressListener = new UpgradeProgressListener(this);

	/**
	 * Parses the archive's package info. It accepts the file only when it parses and declares this
	 * app's own package name; any exception counts as invalid. For example, an archive for another
	 * package returns false.
	 */
	public final boolean isApkValid(String filename) {
		boolean result = true;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo = pm.getPackageArchiveInfo(filename,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo == null
					|| !getPackageName().equals(packageInfo.packageName)) {
				result = false;
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Opens the system installer on the file through a file Uri. FLAG_ACTIVITY_NEW_TASK is
	 * required because a Service has no activity task to start into.
	 */
	public final void installApk(File apk) {
		Uri uri = Uri.fromFile(apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

}
