package com.cynelia.data;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.Profile;

/**
 * Takes part in a ProfileManager round: onProfile may change the loaded profile before it is
 * saved, and onUpdateResult gets the save's reply (null when nothing came back).
 */
public interface ProfileListener {
    void onProfile(Profile profile);

    void onUpdateResult(BaseResponse response);
}
