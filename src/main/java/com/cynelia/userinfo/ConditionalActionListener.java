package com.cynelia.userinfo;

import com.cynelia.data.LoginSuccessListener;

final class ConditionalActionListener implements LoginSuccessListener {

    final NewUserInfoActivity activity;
    
    ConditionalActionListener(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBound() {
        // After login, the Renren account is bound only once a Renren user id is stored.
        if (NewUserInfoActivity.isRenrenBound()) {
            activity.bindAccount("renren");
        }
    }
}
