/*
 * Handles the user-info web response: it hides loading and stores the returned detail on
 * MineFragment. When the detail is non-null and the view is still alive, it refreshes the Weibo,
 * Qzone and Renren states. A failed response shows its description instead.
 */
package com.cynelia.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UserInfoResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * 用户信息响应处理器
 */
final class MineUserInfoResponseHandler implements WebResponseListener {
    
    final MineFragment fragment;
    
    MineUserInfoResponseHandler(MineFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onWebResponse(BaseResponse response) {
        fragment.hideLoading();
        
        if (response != null && response.succeeded) {
            UserInfoResponse userInfoResponse = (UserInfoResponse) response;
            // userDetail is overwritten even when the response carries null, which clears any
            // earlier value.
            fragment.userDetail = userInfoResponse.userInfoDetail;
            
            if (fragment.userDetail != null && !fragment.isViewDestroyed()) {
                fragment.refreshWeiboState();
                fragment.refreshQzoneState();
                fragment.refreshRenrenState();
            }
        } else if (response != null && !fragment.isActivityFinished()) {
            // Reached only for a non-null failed response; a null response just hides loading and
            // shows nothing.
            CommonUtils.showShortToast(fragment.activity, response.description);
        }
    }
}
