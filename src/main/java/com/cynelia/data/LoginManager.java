package com.cynelia.data;

import android.app.Activity;
import android.content.Intent;

/**
 * A screen's Sina Weibo, QQ and Renren logins. Each platform's manager is made on first use and
 * kept, so activity results can be handed on to it. With a stored session the same call binds
 * the account instead (see AbstractLoginManager.requestLogin). loginListener and shareListener
 * are handed to the manager each time a login starts.
 */
public final class LoginManager {
    private final Activity activity;
    /**
     * Told when a bind to the stored session has succeeded.
     */
    public LoginSuccessListener shareListener;
    /**
     * Told when the server request starts and when its reply arrives.
     */
    public LoginStateListener loginListener;
    private SinaLogin sinaLogin;
    private QqLoginManager qqLogin;
    private RenrenLoginManager renrenLogin;

    public LoginManager(Activity activity) {
        this.activity = activity;
    }

    public final void loginSina() {
        if (sinaLogin == null) {
            sinaLogin = new SinaLogin(activity);
        }
        start(sinaLogin);
    }

    public final void loginQq() {
        if (qqLogin == null) {
            qqLogin = new QqLoginManager(activity);
        }
        start(qqLogin);
    }

    public final void loginRenren() {
        if (renrenLogin == null) {
            renrenLogin = new RenrenLoginManager(activity);
        }
        start(renrenLogin);
    }

    /**
     * The three binds in the order ItemDetailActivity tests them: the primary account is Sina
     * Weibo (AuthSession's Weibo app key), the secondary QQ (its Weibo user id slot holds the QQ
     * token) and the tertiary Renren.
     */
    public final void bindPrimaryAccount() {
        loginSina();
    }

    public final void bindSecondaryAccount() {
        loginQq();
    }

    public final void bindTertiaryAccount() {
        loginRenren();
    }

    /**
     * MainActivity's names for the three logins, in the order the login screen lists them.
     */
    public final void login() {
        loginSina();
    }

    public final void bindLogin() {
        loginQq();
    }

    public final void checkLogin() {
        loginRenren();
    }

    private void start(AbstractLoginManager manager) {
        manager.setStateListener(loginListener);
        manager.setSuccessListener(shareListener);
        manager.login();
    }

    /**
     * Every result goes to each platform manager made so far; each takes only its own.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sinaLogin != null) {
            sinaLogin.onActivityResult(requestCode, resultCode, data);
        }
        if (qqLogin != null) {
            qqLogin.onActivityResult(requestCode, resultCode, data);
        }
        if (renrenLogin != null) {
            renrenLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Cancels every manager made so far: their later messages, broadcasts and replies are dropped.
     */
    public final void cancelAll() {
        if (sinaLogin != null) {
            sinaLogin.cancel();
        }
        if (qqLogin != null) {
            qqLogin.cancel();
        }
        if (renrenLogin != null) {
            renrenLogin.cancel();
        }
    }
}
