package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.CheckVersionResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Handles the version-check response for MainActivity: only while the activity is active and the
 * call succeeded is it read as a CheckVersionResponse, and the upgrade dialog appears only when a
 * latest version is given.
 */
final class MainResponseListener implements WebResponseListener {
    final MainActivity activity;

    MainResponseListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public final void onWebResponse(BaseResponse baseresponse)
    {
        if(MainActivity.isActive && baseresponse != null && baseresponse.succeeded)
        {
            CheckVersionResponse checkversionresponse = (CheckVersionResponse)baseresponse;
            if(checkversionresponse.latestVersion != null)
                activity.showUpgradeDialog(checkversionresponse);
        }
    }
}
