/*
 * Adds the post owner to the base post data. decodeJson decodes the base fields first, then passes
 * the "owner" object to VeryBriefUserInfo. newInstance is typed as PostBaseData and newInstance_2
 * as PostBrief.
 */
package com.cynelia.data.mode.community;

import org.json.JSONException;
import org.json.JSONObject;

public class PostBrief extends PostBaseData {
    private static final long serialVersionUID = 1L;
    private VeryBriefUserInfo owner;

    public static PostBaseData newInstance() {
        return newInstance_2();
    }

    public static PostBrief newInstance_2() {
        return new PostBrief();
    }

    public PostBrief() {
        super();
    }

    public PostBrief decodeJson(JSONObject json) throws JSONException {
        super.decodeJson(json);
        // optJSONObject returns null when "owner" is absent or not an object, and that null is
        // passed on as is.
        owner = VeryBriefUserInfo.newInstance().decodeJson(json.optJSONObject("owner"));
        return this;
    }

    public VeryBriefUserInfo getOwner() {
        return owner;
    }
}
