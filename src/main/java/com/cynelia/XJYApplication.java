package com.cynelia;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cynelia.common.AppInitializer;

/**
 * The application. It publishes the application context and the version for code that has no
 * context of its own, and runs the start-up work through AppInitializer.
 */
public class XJYApplication extends Application {

	public static Context appContext = null;
	public static String versionName = "";
	public static int versionCode = 0;
	/**
	 * Sent as the "Device" value of every request header: platform, OS version, model and app
	 * version, separated by '|'.
	 */
	public static String userAgentTag = "";

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		readVersion();
		userAgentTag = "android|" + Build.VERSION.RELEASE + "|" + Build.MODEL + "|" + versionName;
		AppInitializer.init(appContext);
	}

	public static Context getAppContext() {
		return appContext;
	}

	private void readVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
