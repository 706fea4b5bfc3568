package com.cynelia.activity;

import com.cynelia.data.FollowCallback;
import com.cynelia.util.CommonUtils;

/**
 * Shows a popup while the follow request runs and a toast with the result message.
 */
final class ShowVersionCallback implements FollowCallback {
    final ShowVersionActivity activity;

    ShowVersionCallback(ShowVersionActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.data.FollowCallback
    public final void onFollowStarted() {
        this.activity.showPopup();
    }

    @Override // com.cynelia.data.FollowCallback
    public final void onFollowMessage(String message) {
        // The popup and toast are skipped when isDestroyedFlag() returns true.
        if (!this.activity.isDestroyedFlag()) {
            this.activity.hidePopup();
            CommonUtils.showShortToast(this.activity, message);
        }
    }
}
