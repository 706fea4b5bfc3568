package com.cynelia.userinfo;

import com.cynelia.data.LoginSuccessListener;

final class ConditionalActionListener implements LoginSuccessListener {

    final NewUserInfoActivity activity;
    
    ConditionalActionListener(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBound() {
        // After login, the visitor is added only if bindAccount returns true.
        if (activity.bindAccount()) {
            activity.addVisitor();
        }
    }
}
