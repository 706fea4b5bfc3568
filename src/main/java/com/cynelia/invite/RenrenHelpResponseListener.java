/*
 * Handles the web response to a Renren help request. It hides the loading indicator and then shows
 * a toast: a fixed success message, the server's description on failure, or a no-data notice when
 * there is no response.
 */
package com.cynelia.invite;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class RenrenHelpResponseListener implements WebResponseListener {

    @Override
    public final void onWebResponse(final BaseResponse response) {
        // If the activity is already flagged destroyed, the response is dropped, so a late reply
        // never touches a closed screen.
        if (!activity.isDestroyedFlag()) {
            activity.hideLoading();
            if (response != null && response.succeeded) {
                CommonUtils.showShortToast(activity.getContext(), "\u5df2\u7ecf\u6210\u529f\u7684\u9080\u8bf7\u4eba\u4eba\u597d\u53cb\u6765\u5e2e\u5fd9~");
            } else if (response != null) {
                // A failed but non-null response shows its own description text.
                CommonUtils.showShortToast(activity.getContext(), response.description);
            } else {
                CommonUtils.showNoDataToast(activity.getContext());
            }
        }
    }

    RenrenHelpResponseListener(final InviteFriendsHelpActivity inviteFriendsHelpActivity) {
        super();
        activity = inviteFriendsHelpActivity;
    }

    final InviteFriendsHelpActivity activity;

}
