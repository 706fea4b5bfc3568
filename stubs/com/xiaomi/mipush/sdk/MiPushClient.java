/*
 * Stand-in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk), a push service that no
 * registry serves. Plain stand-in: registerPush only records the app id and key; with no push
 * server here, no registration result or message ever arrives on its own (a broadcast to the app's
 * PushMessageReceiver can still deliver one, see there).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	private static String appId;
	private static String appKey;

	private MiPushClient() {
	}

	public static void registerPush(Context context, String appId, String appKey) {
		MiPushClient.appId = appId;
		MiPushClient.appKey = appKey;
	}
}
