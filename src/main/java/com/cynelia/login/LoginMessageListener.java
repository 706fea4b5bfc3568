/*
 * Shows text messages from the login layer as short toasts on LoginActivity's context, and drops
 * null messages without a toast.
 */
package com.cynelia.login;

import com.cynelia.util.CommonUtils;

/**
 * The interface is written with its full package name because this class has the same simple name.
 */
final class LoginMessageListener implements com.cynelia.data.LoginMessageListener {
    final LoginActivity activity;
    
    LoginMessageListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextEntered(String message) {
        if (message != null) {
            CommonUtils.showShortToast(activity.getContext(), message);
        }
    }
}
