/*
 * Decodes one zone: a required id, plus a name, the latest post title and a distance, each of
 * which falls back to an empty string.
 */
package com.cynelia.data.mode.community;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZoneInfo {
    
    /**
     * The same key text as CommunityKeys and the literals in NearbyZoneList.decodeZone, so all of
     * them must change together.
     */
    private static final String KEY_ZONE_ID = "zoneId";
    private static final String KEY_ZONE_NAME = "zoneName";
    private static final String KEY_LATEST_POST_TITLE = "latestPostTitle";
    private static final String KEY_DISTANCE = "distance";
    
    public String zoneId;
    public String zoneName;
    public String latestPostTitle;
    public String distance;
    
    public static ZoneInfo newInstance() {
        return new ZoneInfo();
    }
    
    public final ZoneInfo decodeJson(final JSONObject jsonObject) throws JSONException {
        // Throws JSONException when zoneId is missing; NearbyZoneList.decodeZone reads the same
        // fields itself but returns null instead.
        zoneId = jsonObject.getString(KEY_ZONE_ID);
        zoneName = jsonObject.optString(KEY_ZONE_NAME, "");
        latestPostTitle = jsonObject.optString(KEY_LATEST_POST_TITLE, "");
        // optString without a fallback gives an empty string when the key is absent; distance is
        // kept as the string sent.
        distance = jsonObject.optString(KEY_DISTANCE);
        
        return this;
    }

    public final String getZoneId() {
        return zoneId;
    }

    public final String getZoneName() {
        return zoneName;
    }

    public final String getLatestPostTitle() {
        return latestPostTitle;
    }

    public final String getDistance() {
        return distance;
    }

}
