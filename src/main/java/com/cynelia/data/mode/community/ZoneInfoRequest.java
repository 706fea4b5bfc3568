package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZoneInfoRequest extends CommunityRequest {

	private final String cmd = "zoneInfo";

	public String zoneId;

	@Override
	protected void fillParams(JSONObject params) throws JSONException {
		// Only the command and zoneId are sent, and a null zoneId is left out by put.
		params.put("Cmd", cmd);
		params.put("zoneId", zoneId);
	}

	@Override
	protected BaseResponse createResponse() {
		return new ZoneInfoResponse();
	}

	/**
	 * @param zoneId
	 *            the zoneId to set
	 */
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

}
