/*
 * Stand-in for the QQ / Tencent Connect SDK (com.tencent.tauth), which no registry serves.
 * A sign-in and share service is not rebuilt: this plain stand-in has the members the app calls.
 * A log-in completes through the listener it is given, with an open id and a token made from the
 * app id and the package; a share, invite or story reports success. Nothing is sent anywhere.
 * Results are posted to the main thread, as they come back after the QQ screen would close.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** Seconds a stand-in token stays valid: 90 days. */
    private static final long EXPIRES_IN = 90L * 24 * 60 * 60;

    private final String appId;
    private final String packageName;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.packageName = context.getPackageName();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * Completes at once for the scope asked: onComplete gets a JSONObject with openid,
     * access_token and expires_in (seconds, as a string).
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        String openId = Long.toHexString((appId + "/" + packageName).hashCode() & 0xffffffffL)
                .toUpperCase();
        final JSONObject values = new JSONObject();
        try {
            values.put("ret", 0);
            values.put("openid", openId);
            values.put("access_token", Long.toHexString(System.currentTimeMillis()) + openId
                    + Integer.toHexString(String.valueOf(scope).hashCode()));
            values.put("expires_in", String.valueOf(EXPIRES_IN));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deliver(listener, values);
        return 0;
    }

    /** Results are delivered by the calls themselves, so there is nothing to take from here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        deliverSuccess(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        deliverSuccess(listener);
    }

    public void invite(Activity activity, Bundle params, IUiListener listener) {
        deliverSuccess(listener);
    }

    public void story(Activity activity, Bundle params, IUiListener listener) {
        deliverSuccess(listener);
    }

    private void deliverSuccess(IUiListener listener) {
        JSONObject values = new JSONObject();
        try {
            values.put("ret", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deliver(listener, values);
    }

    private void deliver(final IUiListener listener, final JSONObject values) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }
}
