package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Gets the reply of a successful Weixin user fetch, whose details the login manager has already
 * stored, and refreshes the main screen's user state from the server.
 */
final class WeixinUserListener implements WebResponseListener {
    final MainActivity activity;

    WeixinUserListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        this.activity.refreshUserInfo();
    }
}
