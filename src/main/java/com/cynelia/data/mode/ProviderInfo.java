/*
 * Decodes one provider from JSON into read-only fields: providerId and name are required, while
 * phone and distance are optional.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProviderInfo {
	private static String keyProviderId = "providerId";
	private static String keyName = "name";
	private static String keyPhone = "phone";
	private static String keyDistance = "distance";
	
	private String providerId;
	private String name;
	private String phone;
	private String distance;
	
	/**
	 * Returns null for a null object and throws JSONException when providerId or name is missing.
	 * Phone and distance become null when absent, and optString turns a numeric distance into its
	 * string form.
	 */
	public static ProviderInfo fromJson(JSONObject jo) throws JSONException {
        ProviderInfo info = null;
        if(jo != null) {
        	info = new ProviderInfo();
            info.providerId = jo.getString(keyProviderId);
            info.name = jo.getString(keyName);
            info.phone = jo.optString(keyPhone, null);
            info.distance = jo.optString(keyDistance, null);
        }
        return info;
    }
	
	public String getProviderId() {
		return providerId;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPhone() {
		return phone;
	}
	public String getDistance() {
		return distance;
	}
}
