/*
 * Decodes the nearbyZones array into ZoneInfo objects. decodeJson requires the array to be
 * present. Each element goes through decodeZone, so an element missing zoneId is skipped instead
 * of failing the whole list.
 */
package com.cynelia.data.mode.community;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NearbyZoneList {
    
    private static final String KEY_NEARBY_ZONES = "nearbyZones";
    
    public List zones; // List<ZoneInfo>.

    public static NearbyZoneList newInstance() {
        return new NearbyZoneList();
    }
    
    public final NearbyZoneList decodeJson(final JSONObject jsonObject) throws JSONException {
        JSONArray zoneArray = jsonObject.getJSONArray(KEY_NEARBY_ZONES);
        
        zones = parseZones(zoneArray);
        
        return this;
    }
    
    private List parseZones(final JSONArray jsonArray) throws JSONException {
        // DEFAULT_COUNT (2) is only the starting capacity; the list grows as more zones are added.
        List newZones = new ArrayList(CommunityKeys.DEFAULT_COUNT);
        
        final int count = jsonArray.length();
        for (int index = 0; index < count; ++index) {
            // getJSONObject still throws if an element is not an object, and that aborts the whole
            // decode.
            ZoneInfo thisZone = decodeZone(jsonArray.getJSONObject(index));
            if (thisZone != null) {
                newZones.add(thisZone);
            }
        }
        
        return newZones;
    }
    
    /**
     * Reads the same fields as ZoneInfo.decodeJson but catches any failure, such as a missing
     * zoneId, and returns null.
     */
    static ZoneInfo decodeZone(final JSONObject jsonObject) {
        ZoneInfo newZone = null;
        
        try {
            newZone = new ZoneInfo();
            
            newZone.zoneId = jsonObject.getString(CommunityKeys.KEY_ZONE_ID);
            newZone.zoneName = jsonObject.optString(CommunityKeys.KEY_ZONE_NAME, "");
            newZone.latestPostTitle = jsonObject.optString("latestPostTitle", "");
            // optString without a fallback returns an empty string when distance is absent.
            newZone.distance = jsonObject.optString("distance");
        } catch (Exception e) {
            e.printStackTrace();
            newZone = null;
        }
                
        return newZone;
    }

    public final List getZones() {
        return zones;
    }

}
