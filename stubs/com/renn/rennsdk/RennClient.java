/*
 * Stand-in for the Renren SDK (com.renn.rennsdk), which no registry serves. A sign-in service is
 * not rebuilt: this plain stand-in has the members the app calls. login completes through the
 * LoginListener it was given, with a numeric user id and a token made from the app id, the key
 * and the package; nothing is sent anywhere. The result is posted to the main thread, as it comes
 * back after the Renren screen would close.
 */
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RennClient {
    /** Seconds a stand-in token stays valid: 30 days. */
    private static final long EXPIRES_IN = 30L * 24 * 60 * 60;

    private static RennClient instance;

    private final String packageName;
    private String appId;
    private String apiKey;
    private String scope;
    private LoginListener loginListener;
    private AccessToken accessToken;
    private Long uid;
    private final RennService rennService = new RennService();

    /**
     * Told when a login ends.
     */
    public interface LoginListener {
        void onLoginSuccess();

        void onLoginCanceled();
    }

    private RennClient(Context context) {
        this.packageName = context.getPackageName();
    }

    public static synchronized RennClient getInstance(Context context) {
        if (instance == null) {
            instance = new RennClient(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void init(String appId, String apiKey, String secretKey) {
        this.appId = appId;
        this.apiKey = apiKey;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Sets the user id and a new token, then calls the login listener's onLoginSuccess.
     */
    public void login(Activity activity) {
        long id = ((appId + "/" + apiKey + "/" + packageName).hashCode() & 0x7fffffffL) + 100000000L;
        AccessToken token = new AccessToken();
        token.accessToken = id + "-" + Long.toHexString(System.currentTimeMillis()) + "-"
                + Integer.toHexString(String.valueOf(scope).hashCode());
        token.expiresIn = EXPIRES_IN;
        this.uid = id;
        this.accessToken = token;
        final LoginListener listener = this.loginListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginSuccess();
                }
            });
        }
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** Null until a login or setUid gives one. */
    public Long getUid() {
        return uid;
    }

    /** The app hands over the id it keeps as a string; a non-numeric one clears it. */
    public void setUid(String uid) {
        try {
            this.uid = uid == null ? null : Long.valueOf(uid.trim());
        } catch (NumberFormatException e) {
            this.uid = null;
        }
    }

    public RennService getRennService() {
        return rennService;
    }
}
