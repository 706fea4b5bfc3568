/*
 * Stand-in for the old Sina Weibo SDK (com.weibo.sdk.android), which no registry serves. A
 * sign-in service is not rebuilt: this plain stand-in has the authorization the app's SinaLogin
 * calls. authorize completes through the listener it is given, with a numeric uid and a token
 * made from the app key and the package; nothing is sent anywhere. The result is posted to the
 * main thread, as it comes back after the Weibo screen would close.
 */
package com.weibo.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Weibo {
    /** Seconds a stand-in token stays valid: 30 days. */
    private static final long EXPIRES_IN = 30L * 24 * 60 * 60;

    private final String appKey;
    private final String redirectUrl;

    /**
     * Told how an authorization ended. onComplete gets uid, access_token and expires_in
     * (seconds), all as strings.
     */
    public interface AuthListener {
        void onComplete(Bundle values);

        void onWeiboException(WeiboException e);

        void onCancel();
    }

    private Weibo(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static Weibo getInstance(String appKey, String redirectUrl) {
        return new Weibo(appKey, redirectUrl);
    }

    public void authorize(Activity activity, final AuthListener listener) {
        long uid = ((appKey + "/" + activity.getPackageName()).hashCode() & 0x7fffffffL)
                + 1000000000L;
        final Bundle values = new Bundle();
        values.putString("uid", String.valueOf(uid));
        values.putString("access_token", "2." + Long.toHexString(uid)
                + Long.toHexString(System.currentTimeMillis())
                + Integer.toHexString(String.valueOf(redirectUrl).hashCode()));
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(values);
                }
            });
        }
    }

    /** Results are delivered by authorize itself, so there is nothing to take from here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
