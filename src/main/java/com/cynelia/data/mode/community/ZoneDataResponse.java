/*
 * Decodes a zone-data reply. Each element of the required "nearbyZones" array goes through
 * NearbyZoneList.decodeZone, and non-null results are collected into a NearbyZoneList. "zoneTotal"
 * is read alongside.
 */
package com.cynelia.data.mode.community;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZoneDataResponse  extends CommunityDataResponse{

	public NearbyZoneList zones;
	
	public int zoneTotal;
	
	@Override
	protected void checkUpgrade(JSONObject jsonObject) {
		try {
			NearbyZoneList zoneList = new NearbyZoneList();
			// getJSONArray throws when the array is missing, so zones and zoneTotal both stay
			// unset in that case.
			JSONArray array =jsonObject.getJSONArray("nearbyZones");
			List zones = new ArrayList(2);
			final int count = array.length();
			for (int i = 0; i < count; i++) {
				JSONObject json = array.getJSONObject(i);
				ZoneInfo zoneInfo = NearbyZoneList.decodeZone(json);
				if (zoneInfo != null) {
					zones.add(zoneInfo);
				}
			}
			zoneList.zones = zones;
			this.zones = zoneList;
			// Assigned only after the zone list has been built. optInt gives 0 when the key is
			// absent.
			this.zoneTotal = jsonObject.optInt("zoneTotal");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return the zones
	 */
	public NearbyZoneList getZones() {
		return zones;
	}

	/**
	 * @return the zoneTotal
	 */
	public int getZoneTotal() {
		return zoneTotal;
	}



}
