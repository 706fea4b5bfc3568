/*
 * Parses the result of a risk estimate from the reply's Data object into four public fields.
 * Missing number keys give 0 and missing text keys give null.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class EstimateRiskResponse extends BaseResponse {

    public static final String RISK_KEY = "Risk";
    public static final String FRIEND_NUM_KEY = "FriendNum";
    public static final String BRIEF_KEY = "Brief";
    public static final String DETAIL_KEY = "Detail";

    public int risk = 0;
    public int friendNum = 0;
    public String brief = null;
    public String detail = null;

    @Override
    public final void parseResponse(JSONObject respData) {
        if (respData != null) {
            try {
                JSONObject data = respData.getJSONObject("Data");
                // optInt returns 0 for an absent or non-numeric value, so a missing Risk cannot be
                // told apart from a real 0.
                this.risk = data.optInt(RISK_KEY);
                this.friendNum = data.optInt(FRIEND_NUM_KEY);
                // optString with a null fallback keeps an absent key null instead of turning it
                // into an empty string.
                this.brief = data.optString(BRIEF_KEY, null);
                this.detail = data.optString(DETAIL_KEY, null);
            } catch (JSONException e) {
                // Thrown only when Data itself is missing or not an object, and then every field
                // keeps its default.
                e.printStackTrace();
            }
        }
    }

    public final int getRisk() {
        return risk;
    }

    public final int getFriendNum() {
        return friendNum;
    }

    public final String getBrief() {
        return brief;
    }

    public final String getDetail() {
        return detail;
    }

}
