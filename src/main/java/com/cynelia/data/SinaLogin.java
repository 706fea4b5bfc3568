package com.cynelia.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;

/**
 * Sina Weibo login through the Weibo SDK. This class is also the SDK's listener for the
 * authorization result.
 */
public final class SinaLogin extends AbstractLoginManager implements Weibo.AuthListener {
    private static final String TAG = "OAuthLoginSinaManager";
    private Weibo weibo;
    private Activity activity;
    private long expiryTime;
    private long lastLoginAttempt = 0;

    public SinaLogin(Activity activity) {
        super(activity);
        this.activity = activity;
        this.weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_REDIRECT_URL");
    }

    @Override
    public final synchronized void login() {
        long time = System.currentTimeMillis();
        // Calls within 1000 ms of the last attempt are ignored, as in the QQ and Renren logins.
        if (time - this.lastLoginAttempt < 1000) {
            return;
        }
        this.lastLoginAttempt = time;
        this.weibo.authorize(this.activity, this);
    }

    @Override
    public final void onComplete(Bundle values) {
        if (this.cancelled) {
            return;
        }
        String uid = values.getString("uid");
        String accessToken = values.getString("access_token");
        if (uid == null || accessToken == null) {
            this.showMessage("登录失败，请尝试重新登录");
            return;
        }
        this.expiryTime = AbstractLoginManager.computeExpiryTime(values.getString("expires_in"));
        this.requestLogin(accessToken, uid, "sina");
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        this.showMessage("登录失败，请尝试重新登录");
    }

    /**
     * A cancel from the SDK changes no state.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.weibo.authorizeCallBack(requestCode, resultCode, data);
    }
}
