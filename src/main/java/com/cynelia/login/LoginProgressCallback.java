/*
 * Ties login start and end to LoginActivity's progress indicator: start shows it with a fixed
 * waiting text, end hides it.
 */
package com.cynelia.login;

import com.cynelia.data.LoginStateListener;

final class LoginProgressCallback implements LoginStateListener {
    final LoginActivity activity;
    
    LoginProgressCallback(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onLoginStart() {
        activity.showProgress("正在登录，请稍后...");
    }

    @Override
    public final void onLoginEnd() {
        activity.hideProgress();
    }
}
