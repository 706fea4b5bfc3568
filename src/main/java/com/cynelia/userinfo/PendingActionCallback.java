package com.cynelia.userinfo;

import com.cynelia.data.LoginSuccessListener;

final class PendingActionCallback implements LoginSuccessListener {
    final NewUserInfoActivity activity;

    PendingActionCallback(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * After binding, data is reloaded only when needsReload reports a reload is needed.
     */
    @Override
    public final void onBound() {
        if (NewUserInfoActivity.needsReload(activity)) {
            NewUserInfoActivity.refreshData(activity);
        }
    }
}
