/*
 * Runs login through the platform's client singleton, configured with app credentials, a scope and
 * this object as login listener. The resulting token and uid go to requestLogin with source
 * "renren".
 */
package com.cynelia.data;

import android.app.Activity;
import android.content.Intent;

import com.renn.rennsdk.RennClient;

public final class RenrenLoginManager extends AbstractLoginManager implements
        RennClient.LoginListener {
    public static final int MILLION = 1000000;
    private static final String TAG = "OAuthLoginRenrenManager";
    private String userId;
    private String accessToken;
    private long expiryTime;
    private Activity activity;
    private boolean firstLogin = false;
    private RennClient client;
    private long lastLoginAttempt = 0;

    public RenrenLoginManager(Activity activity) {
        super(activity);
        this.activity = activity;
        this.client = RennClient.getInstance(this.activity
                .getApplicationContext());
        this.client.init("YOUR_RENREN_APP_ID", "YOUR_RENREN_API_KEY",
                "YOUR_RENREN_SECRET_KEY");
        this.client.setLoginListener(this);
        this.client.setScope("publish_share send_notification publish_feed");
    }

    @Override
    public final void onLoginSuccess() {
        this.accessToken = this.client.getAccessToken().accessToken;
        // Converts expiresIn seconds to millis, adds now and subtracts one day, as
        // computeExpiryTime does; 2,592,000 s gives now + 29 days.
        this.expiryTime = (this.client.getAccessToken().expiresIn * 1000L)
                + System.currentTimeMillis() - ONE_DAY_MILLIS;
        long longValue = this.client.getUid();
        this.userId = longValue + "";
        this.startCoverActivity(this.activity);
        // firstLogin records the same condition that makes requestLogin choose a plain login over
        // a bind.
        if (AuthSession.getAccessKey() == null) {
            this.firstLogin = true;
        }
        this.requestLogin(this.accessToken, longValue + "", "renren");
    }

    @Override
    public final void onLoginCanceled() {
    }

    @Override
    public final synchronized void login() {
        // Same 1000 ms throttle as the other login manager, guarded by synchronized.
        long time = System.currentTimeMillis();
        if (time - this.lastLoginAttempt < 1000) {
            return;
        }
        this.lastLoginAttempt = time;
        this.client.login(this.activity);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
