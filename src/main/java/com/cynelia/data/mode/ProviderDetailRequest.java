/*
 * Requests one provider's details under the getProviderDetail command, with optional coordinates,
 * and uses a GetServiceDetailResponse for the reply.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProviderDetailRequest extends CommunityRequest {
	private final String commandName = "getProviderDetail";
	
	private final String keyProviderId = "providerId";
	
	public String providerId;
	
	/**
	 * -999 is the unset marker that fillParams checks for both coordinates.
	 */
	public double longitude = -999;
    public double latitude = -999;

    @Override
    protected String getItemId() {
        return commandName;
    }
    
	@Override
	protected void fillParams(JSONObject jsonObject) throws JSONException {
		jsonObject.put(keyProviderId, providerId);
		// The coordinates are sent only as a pair: if either is still -999, both are left out. For
		// example, setting only longitude to 121.5 sends no location.
		if(longitude != -999 && latitude != -999) {
			jsonObject.put("longitude", longitude);
			jsonObject.put("latitude", latitude);
		}
	}

	@Override
	protected BaseResponse createResponse() {
		return new GetServiceDetailResponse();
	}
	
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

}
