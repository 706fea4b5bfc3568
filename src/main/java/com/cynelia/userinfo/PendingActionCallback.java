package com.cynelia.userinfo;

import com.cynelia.data.LoginSuccessListener;

final class PendingActionCallback implements LoginSuccessListener {
    final NewUserInfoActivity activity;

    PendingActionCallback(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * After login, the Weibo binding goes on only once a Weibo key is stored.
     */
    @Override
    public final void onBound() {
        if (NewUserInfoActivity.isWeiboBound()) {
            activity.startWeiboBind();
        }
    }
}
