package com.cynelia.common;

import android.content.Context;

import com.cynelia.crash.CrashReporter;
import com.cynelia.data.UserPreferences;
import com.cynelia.push.PushSdk;
import com.cynelia.util.LocationHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * The start-up work of the process (crash reporter, analytics, saved session and location,
 * avatar loader, push), run once whoever calls first (the application, or a screen
 * that starts without it).
 */
public final class AppInitializer {

	private static boolean initialized = false;

	private AppInitializer() {
	}

	public static synchronized void init(Context context) {
		if (initialized) {
			return;
		}
		initialized = true;
		Context appContext = context.getApplicationContext();
		// Crashes are logged and reported by our own handler, not by the analytics SDK.
		CrashReporter.install(appContext);
		MobclickAgent.setCatchUncaughtExceptions(false);
		// The saved login and the last known location are in place before the first screen.
		UserPreferences.restoreSession(appContext);
		LocationHelper.loadCachedLocation();
		// Avatars share ImageLoader, which makes itself on first use.
		AvatarLoader.init(appContext);
		// Getui is started by StartActivity; Xiaomi push is registered here.
		PushSdk.initXiaomi(appContext);
	}
}
