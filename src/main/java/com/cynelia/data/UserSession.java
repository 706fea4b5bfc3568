package com.cynelia.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynelia.XJYApplication;

/**
 * The logged-in user's session under the names the older screens use. The state itself is held
 * by AuthSession (see UserPreferences for which AuthSession field holds what).
 */
public final class UserSession {

	private static boolean useEarphone = false;

	private UserSession() {
	}

	public static boolean isLoggedIn() {
		return AuthSession.hasAccessKey();
	}

	/** The user, by id; null when nobody is logged in. */
	public static String getUser() {
		return AuthSession.getUserName();
	}

	public static String getCurrentUser() {
		return getUser();
	}

	public static String getUserId() {
		return AuthSession.getUserName();
	}

	/** The session id every request sends. */
	public static String getToken() {
		return AuthSession.getAccessKey();
	}

	public static String getSessionToken() {
		return AuthSession.getAccessKey();
	}

	public static String getUserToken() {
		return AuthSession.getAccessKey();
	}

	/** The bound mobile number, null when none is bound. */
	public static String getMobile() {
		return AuthSession.getRennAccessToken();
	}

	public static String getWeiboId() {
		return AuthSession.getWeiboAppSecret();
	}

	public static String getWeiboToken() {
		return AuthSession.getWeiboAppKey();
	}

	public static String getSinaToken() {
		return AuthSession.getWeiboAppKey();
	}

	public static String getQqId() {
		return AuthSession.getWeiboScreenName();
	}

	public static String getQqToken() {
		return AuthSession.getWeiboUserId();
	}

	public static String getRenrenId() {
		return AuthSession.getRennSessionKey();
	}

	public static String getRenrenToken() {
		return AuthSession.getRennUserId();
	}

	public static void clear() {
		AuthSession.clearSession();
	}

	/**
	 * Voice messages through the earpiece instead of the speaker. Saved by SettingsActivity as
	 * "use_earphone" in the "settings" preferences.
	 */
	public static boolean isUseEarphone() {
		Context context = XJYApplication.appContext;
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences("settings", 0);
			useEarphone = prefs.getBoolean("use_earphone", useEarphone);
		}
		return useEarphone;
	}

	public static void setUseEarphone(boolean value) {
		useEarphone = value;
	}
}
