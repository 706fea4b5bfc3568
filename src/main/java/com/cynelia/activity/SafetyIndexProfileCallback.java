package com.cynelia.activity;

import android.content.Context;

import com.cynelia.data.ProfileCallback;
import com.cynelia.data.mode.Profile;
import com.cynelia.util.CommonUtils;

/**
 * Takes the user's small avatar from the loaded profile. It redraws only when the risk score has
 * already arrived.
 */
final class SafetyIndexProfileCallback implements ProfileCallback {
    final SafetyIndexActivity activity;

    SafetyIndexProfileCallback(SafetyIndexActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.data.ProfileCallback
    public final void onProfileLoaded(Profile profile) {
        if (!this.activity.isDestroyedFlag()) {
            this.activity.hideLoading();
            if (profile != null) {
                // A profile whose smallAvatar is null leaves selfAvatarUrl null; the risk handler
                // still redraws later, as no profile is pending any more.
                this.activity.selfAvatarUrl = profile.smallAvatar;
                this.activity.profilePending = false;
                // A non-negative score is taken as proof that the risk reply has already been
                // stored.
                if (this.activity.score >= 0) {
                    this.activity.showRainbow();
                    return;
                }
                return;
            }
            CommonUtils.showNoDataToast((Context) this.activity);
        }
    }
}
