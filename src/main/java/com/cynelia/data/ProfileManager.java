package com.cynelia.data;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.image.WebResponseListener;

/**
 * Loads the profile with a ProfileLoader, lets the listener change it in onProfile, and saves
 * it with setProfile. The save's reply goes to onUpdateResult. When no profile loads, nothing is
 * saved and onUpdateResult gets null.
 */
public final class ProfileManager implements ProfileCallback, WebResponseListener {

    public ProfileListener listener;

    private final ProfileLoader loader = new ProfileLoader();

    public ProfileManager() {
        loader.setCallback(this);
    }

    public final void loadProfile() {
        loader.loadProfile();
    }

    /**
     * The same round as loadProfile: the change is made on the freshly loaded profile in
     * onProfile.
     */
    public final void updateProfile() {
        loadProfile();
    }

    @Override
    public final void onProfileLoaded(Profile profile) {
        if (profile == null) {
            if (listener != null) {
                listener.onUpdateResult(null);
            }
            return;
        }
        if (listener != null) {
            listener.onProfile(profile);
        }
        ApiRequests.saveProfile(profile, this);
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (listener != null) {
            listener.onUpdateResult(response);
        }
    }
}
