/*
 * Reports the result of a Renren invite request. It hides the activity's loading indicator, then
 * shows a fixed success toast, the response's description on failure, or a no-data toast when the
 * response is null.
 */
package com.cynelia.invite;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class RenrenInviteResponseListener implements WebResponseListener {

    @Override
    public final void onWebResponse(final BaseResponse baseResponse) {
        // Skipped entirely once the activity is flagged destroyed, so no view of a finished screen
        // is touched.
        if (!activity.isDestroyedFlag()) {
            activity.hideLoading();
            if (baseResponse != null && baseResponse.succeeded) {
                CommonUtils.showShortToast(activity.getContext(), "\u9080\u8bf7\u4eba\u4eba\u597d\u53cb\u6210\u529f~");
            } else if (baseResponse != null) {
                CommonUtils.showShortToast(activity.getContext(), baseResponse.description);
            } else {
                CommonUtils.showNoDataToast(activity.getContext());
            }
        }
    }

    RenrenInviteResponseListener(final InviteFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    final InviteFriendsActivity activity;

}
