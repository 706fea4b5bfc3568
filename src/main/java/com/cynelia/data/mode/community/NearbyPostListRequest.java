/*
 * Extends the post-list query with the caller's position by adding longitude and latitude to the
 * parameters built by PostListRequest. The reply is decoded as a NearbyPostListResponse.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class NearbyPostListRequest extends PostListRequest {

	/**
	 * -999 marks an unset coordinate and is sent as is if the setters are not called. It is the
	 * same marker that ZoneInfoResponse.isLocated checks.
	 */
	public double longitude = -999;

	public double latitude = -999;

	@Override
	protected void fillParams(JSONObject params) throws JSONException {
		// Calls super first so that Cmd, filter, paging and zone keys are present before the
		// coordinates are added.
		super.fillParams(params);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
	}

	@Override
	protected BaseResponse createResponse() {
		return new NearbyPostListResponse();
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

}
