/*
 * Holds the app's login state in static fields that every caller shares: the core session
 * (accessKey, userName, sessionId, refreshToken), Weibo and Renren credentials and user ids, a QQ
 * token, pending ids and several UI flags. The class is never instantiated. Callers fill it
 * through the setters and read it back through the getters or the has/isIncomplete checks. Each
 * per-provider clear method wipes one provider's fields and drops the core session only when no
 * other link marker remains. clearSession wipes every credential at once.
 */
package com.cynelia.data;

public final class AuthSession {
	
	/**
	 * Core login key. hasAccessKey reports on it, and ProfileLoader sends it as the profile
	 * request's sessionId.
	 */
	private static String		accessKey;
	
	private static String		userName;
	
	private static String		sessionId;
	
	private static String		refreshToken;
	
	private static String		accountName;
	/**
	 * Goes back to false only through clearSession or setLoginFlag(false).
	 */
	private static boolean		loginFlag = false;
	
	private static String		weiboAppKey;
	private static String		weiboAppSecret;
	private static String		weiboAccessToken;
	/**
	 * The clear methods reset this to 0, so 0 also stands for no stored expiry.
	 */
	private static long			weiboExpiresAt;
	private static String		weiboUserId;
	private static String		weiboScreenName;
	
	private static long			rennExpiresAt;
	private static String		rennRefreshToken;
	
	/**
	 * Defaults: showGuide and analyticsEnabled start true, notifyEnabled and syncEnabled start
	 * false, and clearSession changes none of the four.
	 */
	private static boolean		showGuide = true;
	private static boolean		notifyEnabled = false;
	private static boolean		syncEnabled = false;
	
	private static String		rennAccessToken;
	private static boolean		rennBound = false;
	private static String		rennUserId;
	/**
	 * Stays 0 until set; clearRennSession and clearSession put it back to 0.
	 */
	private static long			sessionStartTime = 0;
	private static String		rennSessionKey;
	private static String		rennSecret;
	private static String		rennApiKey;
	
	private static String		qqToken;
	
	private static String		pendingToken;
	
	private static String		pendingUserId;
	
	private static boolean		analyticsEnabled = true;
	
	// ----- 微博访问信息相关 -----
	
	/**
	 * 获取微博App key
	 * 
	 * @return 微博App key
	 */
	public static String getWeiboAppKey() {
		
		return weiboAppKey;
	}
	
	/**
	 * 设置微博App key
	 * 
	 * @param key
	 *            微博App key
	 */
	public static void setWeiboAppKey(String key) {
		
		weiboAppKey = key;
	}
	
	/**
	 * 获取微博App key对应的Secret
	 * 
	 * @return 微博应用的Secret
	 */
	public static String getWeiboAppSecret() {
		
		return weiboAppSecret;
	}
	
	/**
	 * 设置微博App key对应的Secret
	 * 
	 * @param secret
	 *            微博应用的Secret
	 */
	public static void setWeiboAppSecret(String secret) {
		
		weiboAppSecret = secret;
	}
	
	/**
	 * 清除微博相关的访问信息
	 */
	private static void clearWeiboSession() {
		
		// Clears the Weibo app key, secret, token and expiry. Example: if weiboScreenName was
		// already nulled by clearWeiboUser and neither rennAccessToken nor rennUserId is set, this
		// call also nulls accessKey, userName, sessionId and refreshToken. If weiboScreenName is
		// still set, those four stay.
		weiboAppKey = null;
		weiboAppSecret = null;
		weiboAccessToken = null;
		weiboExpiresAt = 0;
		// 当weiboScreenName和rennAccessToken和rennUserId均为null的时候,不存在任何关联的第三方了，access key也可以清除了
		if (weiboScreenName == null && rennAccessToken == null && rennUserId == null) {
			// 彻底清除session
			accessKey = null;
			userName = null;
			sessionId = null;
			refreshToken = null;
		}
	}
	
	/**
	 * 清除微博相关用户信息
	 */
	public static void clearWeiboUser() {
		
		// Nulls the Weibo user id and screen name. Each of this method and clearWeiboSession tests
		// the field the other clears. Called in sequence with no Renren data, they drop the core
		// session only on the second call, whichever runs first.
		weiboUserId = null;
		weiboScreenName = null;
		rennExpiresAt = 0;
		// 当weiboAppSecret和rennAccessToken和rennUserId均为null的时候,不存在任何关联的第三方了，access key也可以清除了
		if (weiboAppSecret == null && rennAccessToken == null && rennUserId == null) {
			// 彻底清除session
			accessKey = null;
			userName = null;
			sessionId = null;
			refreshToken = null;
		}
	}
	
	/**
	 * Nulls every credential and id, for both providers and the core session, with no conditions.
	 * rennRefreshToken, rennBound and the four preference flags keep their values.
	 */
	public static void clearSession() {
		accessKey = null;
		userName = null;
		sessionId = null;
		refreshToken = null;
		weiboAppKey = null;
		weiboAppSecret = null;
		weiboAccessToken = null;
		weiboExpiresAt = 0;
		weiboUserId = null;
		weiboScreenName = null;
		rennExpiresAt = 0;
		rennAccessToken = null;
		rennUserId = null;
		sessionStartTime = 0;
		rennSessionKey = null;
		rennSecret = null;
		rennApiKey = null;
		qqToken = null;
		pendingToken = null;
		pendingUserId = null;
		accountName = null;
		loginFlag = false;
	}
	
	public static String getAccessKey() {
		
		return accessKey;
	}
	
	public static void setAccessKey(String accessKey) {
		
		AuthSession.accessKey = accessKey;
	}
	
	public static String getUserName() {
		
		return userName;
	}
	
	public static void setUserName(String userName) {
		
		AuthSession.userName = userName;
	}
	
	public static String getWeiboAccessToken() {
		
		return weiboAccessToken;
	}
	
	public static void setWeiboAccessToken(String s) {
		
		weiboAccessToken = s;
	}
	
	public static String getRennRefreshToken() {
		
		return rennRefreshToken;
	}
	
	private static void setRennRefreshToken(String rennRefreshToken) {
		
		AuthSession.rennRefreshToken = rennRefreshToken;
	}
	
	public static boolean getShowGuide() {
		
		return showGuide;
	}
	
	public static void setShowGuide(boolean showGuide) {
		
		AuthSession.showGuide = showGuide;
	}
	
	/**
	 * 获取微博accesstoken的过期时间
	 * 
	 * @return 微博accesstoken到期时间
	 */
	public static long getWeiboExpiresAt() {
		
		return weiboExpiresAt;
	}
	
	/**
	 * 设置微博accesstoken的过期时间
	 * 
	 * @param weiboexpiresat
	 *            微博accesstoken的过期时间
	 */
	public static void setWeiboExpiresAt(long weiboexpiresat) {
		
		weiboExpiresAt = weiboexpiresat;
	}
	
	public static String getWeiboUserId() {
		
		return weiboUserId;
	}
	
	public static void setWeiboUserId(String id) {
		
		weiboUserId = id;
	}
	
	public static String getWeiboScreenName() {
		
		return weiboScreenName;
	}
	
	public static void setWeiboScreenName(String name) {
		
		weiboScreenName = name;
	}
	
	// ----- 人人网访问信息相关 -----
	
	public static long getRennExpiresAt() {
		
		return rennExpiresAt;
	}
	
	public static void setRennExpiresAt(long renexpiresat) {
		
		rennExpiresAt = renexpiresat;
	}
	
	private static boolean getNotifyEnabled() {
		
		return notifyEnabled;
	}
	
	public static void setNotifyEnabled(boolean notifyEnabled) {
		
		AuthSession.notifyEnabled = notifyEnabled;
	}
	
	public static String getSessionId() {
		
		return sessionId;
	}
	
	public static void setSessionId(String sessionId) {
		
		AuthSession.sessionId = sessionId;
	}
	
	public static String getRefreshToken() {
		
		return refreshToken;
	}
	
	public static void setRefreshToken(String refreshToken) {
		
		AuthSession.refreshToken = refreshToken;
	}
	
	public static boolean getSyncEnabled() {
		
		return syncEnabled;
	}
	
	public static void setSyncEnabled(boolean syncEnabled) {
		
		AuthSession.syncEnabled = syncEnabled;
	}
	
	// ----- 人人网访问信息相关 -----
	public static String getRennAccessToken() {
		
		return rennAccessToken;
	}
	
	public static void setRennAccessToken(String rennAccessToken) {
		AuthSession.rennAccessToken = rennAccessToken;
	}
	
	/**
	 * 清除人人网Token相关信息
	 */
	private static void clearRennAccessToken() {
		// Drops the Renren token. The core session goes too only if weiboAppSecret,
		// weiboScreenName and rennUserId are all null.
		rennAccessToken = null;
		if (weiboAppSecret == null && weiboScreenName == null && rennUserId == null) {
			// 彻底清除session
			accessKey = null;
			userName = null;
			sessionId = null;
			refreshToken = null;
		}
	}
	
	public static boolean getRennBound() {
		
		return rennBound;
	}
	
	public static void setRennBound(boolean b) {
		
		rennBound = b;
	}
	
	public static String getRennUserId() {
		
		return rennUserId;
	}
	
	public static void setRennUserId(String rennUserId) {
		
		AuthSession.rennUserId = rennUserId;
	}
	
	public static long getSessionStartTime() {
		
		return sessionStartTime;
	}
	
	public static void setSessionStartTime(long currentTimeMillis) {
		
		sessionStartTime = currentTimeMillis;
	}
	
	public static String getRennSessionKey() {
		
		return rennSessionKey;
	}
	
	public static void setRennSessionKey(String sessionKey) {
		
		rennSessionKey = sessionKey;
	}
	
	public static String getRennSecret() {
		
		return rennSecret;
	}
	
	public static void setRennSecret(String secret) {
		
		rennSecret = secret;
	}
	
	public static String getRennApiKey() {
		
		return rennApiKey;
	}
	
	public static void setRennApiKey(String apiKey) {
		
		rennApiKey = apiKey;
	}
	
	/**
	 * 清除人人网用户相关信息
	 */
	private static void clearRennSession() {
		// Clears the Renren user id, start time and session key. The core session is cleared only
		// when weiboAppSecret, weiboScreenName and rennAccessToken are all null.
		rennUserId = null;
		sessionStartTime = 0;
		rennSessionKey = null;
		if (weiboAppSecret == null && weiboScreenName == null && rennAccessToken == null) {
			// 彻底清除session
			accessKey = null;
			userName = null;
			sessionId = null;
			refreshToken = null;
		}
	}
	
	public static boolean isSessionIncomplete() {
		
		// True if any of the four fields is null. For example, everything set except rennUserId
		// still gives true.
		return weiboAppKey == null || weiboUserId == null || rennUserId == null || rennAccessToken == null;
	}
	
	public static boolean isWeiboSessionIncomplete() {
		
		// Same test without rennUserId: true if weiboAppKey, weiboUserId or rennAccessToken is
		// null.
		return weiboAppKey == null || weiboUserId == null || rennAccessToken == null;
	}
	
	public static boolean hasRennAccessToken() {
		
		return rennAccessToken != null;
	}
	
	public static boolean hasWeiboAppKey() {
		
		return weiboAppKey != null;
	}
	
	public static boolean hasWeiboUserId() {
		return weiboUserId != null;
	}
	
	public static boolean hasRennUserId() {
		return rennUserId != null;
	}
	
	public static boolean hasQqToken() {
		return qqToken != null;
	}
	
	public static String getQqToken() {
		
		return qqToken;
	}
	
	public static void setQqToken(String qqToken) {
		
		AuthSession.qqToken = qqToken;
	}
	
	private static String getPendingToken() {
		
		return pendingToken;
	}
	
	private static void setPendingToken(String pendingToken) {
		
		AuthSession.pendingToken = pendingToken;
	}
	
	public static String getPendingUserId() {
		
		return pendingUserId;
	}
	
	public static void setPendingUserId(String pendingUserId) {
		
		AuthSession.pendingUserId = pendingUserId;
	}
	
	/*
	 * 是否已经有登录的access key
	 */
	public static boolean hasAccessKey() {
		// Only null counts as absent, so an empty string would report true.
		return accessKey == null ? false : true;
	}
	
	public static String getAccountName() {
		return accountName;
	}
	
	public static void setAccountName(String accountName) {
		AuthSession.accountName = accountName;
	}
	
	public static boolean getLoginFlag() {
		return loginFlag;
	}
	
	public static void setLoginFlag(boolean value) {
		AuthSession.loginFlag = value;
	}
	
	public static boolean getAnalyticsEnabled() {
		
		return analyticsEnabled;
	}
	
	public static void setAnalyticsEnabled(boolean analyticsEnabled) {
		
		AuthSession.analyticsEnabled = analyticsEnabled;
	}
}
