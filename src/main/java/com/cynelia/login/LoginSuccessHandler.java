/*
 * Applies a login response to the app's session state and announces it by broadcast. handleLogin
 * runs every step inline: it notes whether an access key existed beforehand, loads user details,
 * reports push registrations, saves sessions if a key exists afterwards, and broadcasts an action
 * chosen by the earlier check. The private helpers hold the same steps separately and share the
 * wasLoggedIn field with handleLogin.
 */
package com.cynelia.login;

import android.content.Context;
import android.content.Intent;

import com.cynelia.data.AuthSession;
import com.cynelia.data.UserPreferences;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.push.GetuiPushReceiver;
import com.cynelia.push.XiaomiPushReceiver;

public final class LoginSuccessHandler {

    private boolean wasLoggedIn = false;
    private Context context;

    public LoginSuccessHandler(Context context) {
        this.context = context;
    }

    public final void handleLogin(LoginResponse response) {
        // A response without a session id changes nothing: no details load, nothing is reported
        // and no broadcast is sent.
        if (response.sessionId == null) {
            return;
        }
        // The key is checked before loadUserDetails, so wasLoggedIn reflects the session before
        // this response is applied; the second check below sees the state after it.
        if (null != AuthSession.getAccessKey()) {
            wasLoggedIn = true;
        } else {
            wasLoggedIn = false;
        }
        UserPreferences.loadUserDetails(response);
        GetuiPushReceiver.reportClientId();
        XiaomiPushReceiver.reportRegistration();
        if (null != AuthSession.getAccessKey()) {
            UserPreferences.saveAllSessions(context);
        }
        // A user who already had a key gets ACTION_BIND_SUCCEED; one who had none gets
        // ACTION_LOGIN.
        String action = wasLoggedIn ? "com.cynelia.ACTION_BIND_SUCCEED"
                : "com.cynelia.ACTION_LOGIN";
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    private void updateLoginState(LoginResponse response) {
        if (null != AuthSession.getAccessKey()) {
            wasLoggedIn = true;
        } else {
            wasLoggedIn = false;
        }
        UserPreferences.loadUserDetails(response);
    }

    private static void initPushServices() {
        GetuiPushReceiver.reportClientId();
        XiaomiPushReceiver.reportRegistration();
    }

    private void bindPushAlias() {
        if (null != AuthSession.getAccessKey()) {
            UserPreferences.saveAllSessions(context);
        }
    }

    private void broadcastLoginAction() {
        String action = wasLoggedIn ? "com.cynelia.ACTION_BIND_SUCCEED"
                : "com.cynelia.ACTION_LOGIN";
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }
}
