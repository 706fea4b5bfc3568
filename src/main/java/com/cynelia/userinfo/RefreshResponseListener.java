/*
 * Forwards a web response to the controller unless the owner's finished flag is set. Otherwise
 * user info is updated before the response itself is handled.
 */
package com.cynelia.userinfo;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class RefreshResponseListener implements WebResponseListener {

    final UserInfoController owner;
    
    RefreshResponseListener(UserInfoController owner) {
        this.owner = owner;
    }

    @Override
    public final void onWebResponse(BaseResponse rsp) {
        if (!owner.finished) {
            owner.updateUserInfo();
            owner.handleUserInfoResponse(rsp);
        }
    }
}
