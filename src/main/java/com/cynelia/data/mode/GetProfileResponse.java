/*
 * Parses the profile from the reply's Data object through Profile.getProfile and then copies parts
 * of it into AuthSession and the "user" shared preferences. Storing happens inside parseResponse,
 * so parsing a profile also changes global session state. A missing Data object prints the error
 * and leaves profile null, and nothing is saved.
 */
package com.cynelia.data.mode;

import android.content.SharedPreferences;

import com.cynelia.XJYApplication;
import com.cynelia.data.AuthSession;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetProfileResponse extends BaseResponse {

    public Profile profile;

    @Override
    public final void parseResponse(JSONObject respData) {
        if (respData != null) {
            try {
                JSONObject dataJson = respData.getJSONObject("Data");
                this.profile = Profile.getProfile(dataJson);
                saveProfile();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveProfile() {
        if (profile != null) {
            // Runs whenever a profile was parsed, even when the fields needed for the block below
            // are missing.
            AuthSession.setAnalyticsEnabled(profile.isAutoFeed);
        }

        if (profile != null) {
            final String smallAvatar = profile.smallAvatar;
            // The session and preference writes need both a small avatar and VIP info; if either
            // is missing, only the analytics flag above is updated.
            if (smallAvatar != null && profile.vipInfo != null) {
                final String bigAvatar = profile.bigAvatar;
                final String nick = profile.nick;
                final boolean isVIp = profile.vipInfo.isVip();

                // Each value goes to the AuthSession setter called here, for example bigAvatar to
                // setAccountName and smallAvatar to setSessionId.
                AuthSession.setAccountName(bigAvatar);
                AuthSession.setRefreshToken(nick);
                AuthSession.setLoginFlag(isVIp);
                AuthSession.setSessionId(smallAvatar);

                // When there is no application context, the AuthSession values are still set, but
                // nothing is written to preferences.
                if (XJYApplication.appContext != null) {
                    SharedPreferences userSp =
                            XJYApplication.appContext.getSharedPreferences("user", 0);
                    SharedPreferences.Editor edit = userSp.edit();
                    edit.putString("small_avatar", smallAvatar);
                    edit.putString("nick", nick);
                    edit.putString("big_avatar", bigAvatar);
                    edit.putBoolean("is_vip", isVIp);
                    // commit writes synchronously on the calling thread, unlike apply.
                    edit.commit();
                }
            }
        }
    }

    public final Profile getProfile() {
        return profile;
    }

    private void setProfile(Profile profile) {
        this.profile = profile;
    }

}
