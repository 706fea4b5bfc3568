/*
 * Static entry points that start the two push services and resend their stored registration IDs.
 * initGetui passes the application context to the Getui MessageManager, and initXiaomi registers
 * with MiPushClient using the app ID and key constants. The report methods submit an ID only if
 * the matching receiver has already stored one.
 */
package com.cynelia.push;

import android.content.Context;

import com.igexin.slavesdk.MessageManager;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class PushSdk {
    /**
     * These channel names are the keys under which each receiver submits its ID.
     */
    public static final String CHANNEL_XIAOMI = "xiaomi";
    public static final String CHANNEL_GETUI = "getui";

    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    /**
     * Init Getui push service
     *
     * @param context Context used to initialize.
     */
    public static void initGetui(Context context) {
        MessageManager.getInstance().initialize(context.getApplicationContext());
    }

    /**
     * Init Xiaomi push service
     *
     * @param context Context used to initialize.
     */
    public static void initXiaomi(Context context) {
        MiPushClient.registerPush(context, XIAOMI_APP_ID, XIAOMI_APP_KEY);
    }

    public static void reportXiaomiRegistration() {
        XiaomiPushReceiver.reportRegistration();
    }

    public static void reportGetuiRegistration() {
        GetuiPushReceiver.reportClientId();
    }
}
