/*
 * Handles the web response to a Sina Weibo help request. It hides the loading indicator and then
 * shows a toast: a fixed success message, the server's description on failure, or a no-data notice
 * when no response arrived.
 */
package com.cynelia.invite;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class SinaHelpResponseListener implements WebResponseListener {

    @Override
    public final void onWebResponse(final BaseResponse response) {
        // A response arriving after the activity is flagged destroyed is dropped, leaving its
        // views untouched.
        if (!activity.isDestroyedFlag()) {
            activity.hideLoading();
            if (response != null && response.succeeded) {
                CommonUtils.showShortToast(activity.getContext(), "\u5df2\u7ecf\u6210\u529f\u7684\u9080\u8bf7\u65b0\u6d6a\u5fae\u535a\u597d\u53cb\u6765\u5e2e\u5fd9~");
            } else if (response != null) {
                // A non-null response that did not succeed shows its own description text.
                CommonUtils.showShortToast(activity.getContext(), response.description);
            } else {
                CommonUtils.showNoDataToast(activity.getContext());
            }
        }
    }

    SinaHelpResponseListener(final InviteFriendsHelpActivity activity) {
        super();
        this.activity = activity;
    }

    final InviteFriendsHelpActivity activity;

}
