/*
 * Takes the result of the settings screen's profile load and, unless the screen is already
 * destroyed, hides its popup and shows the avatar, or shows a no-data toast when no profile came
 * back.
 */
package com.cynelia.activity;

import com.cynelia.data.mode.Profile;
import com.cynelia.util.CommonUtils;

/**
 * Shows the loaded profile's avatar on the settings screen.
 */
final class ProfileCallback implements com.cynelia.data.ProfileCallback {
    final SettingsActivity activity;

    ProfileCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.data.ProfileCallback
    public final void onProfileLoaded(Profile profile) {
        if (!this.activity.isDestroyed) {
            this.activity.hidePopup();
            if (profile != null) {
                this.activity.showProfile(profile);
            } else {
                CommonUtils.showNoDataToast(this.activity);
            }
        }
    }
}
