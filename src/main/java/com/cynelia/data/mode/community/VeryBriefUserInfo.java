/*
 * Decodes a minimal user record, namely id, nick, small avatar URL and member flag, as used for
 * PostReply owners; the class is Serializable.
 */
package com.cynelia.data.mode.community;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VeryBriefUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These keys are capitalized, unlike most community keys.
     */
    private static final String KEY_USER_ID = "UserId";
    private static final String KEY_NICK = "Nick";
    private static final String KEY_AVATAR = "SmallAvatar";
    private static final String KEY_IS_VIP = "isMember";

    private String userId;
    private String nick;
    private String avatarUrl;
    private boolean isVip;

    public static VeryBriefUserInfo newInstance() {
        return new VeryBriefUserInfo();
    }

    public VeryBriefUserInfo decodeJson(JSONObject jsonObject) throws JSONException {
        // UserId is required: getString throws when it is absent, which also fails the enclosing
        // PostReply decode.
        userId = jsonObject.getString(KEY_USER_ID);
        nick = jsonObject.optString(KEY_NICK, "");
        avatarUrl = jsonObject.optString(KEY_AVATAR, "");
        // isVip is read from isMember and is false when the key is absent.
        isVip = jsonObject.optBoolean(KEY_IS_VIP, false);

        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isVip() {
        return isVip;
    }
}
