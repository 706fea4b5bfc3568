/*
 * Passes a reload response on to the controller, and drops it once the owner has finished. The
 * owner refreshes its user info first, then processes the response.
 */
package com.cynelia.userinfo;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class ReloadResponseListener implements WebResponseListener {
    
    final UserInfoController owner;
    
    ReloadResponseListener(UserInfoController owner) {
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
