/*
 * Builds the parameters for the "zoneData" command from a longitude and latitude, and returns a
 * ZoneDataResponse to decode the nearby zones.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoneDataRequest extends CommunityRequest{

	private final String cmd = "zoneData";

	/**
	 * Unlike NearbyPostListRequest, these default to 0.0, not -999, when the setters are not
	 * called, and 0.0 is what gets sent.
	 */
	public double longitude;

	public double latitude;

	@Override
	protected void fillParams(JSONObject params) throws JSONException {
		params.put("Cmd", cmd);
		params.put("longitude",longitude);
		params.put("latitude", latitude);
	}

	@Override
	protected final BaseResponse createResponse() {
		return new ZoneDataResponse();
	}
	
	/**
	 * @param longitude 经度
	 */
	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @param latitude 纬度
	 */
	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

}
