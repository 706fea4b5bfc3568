/*
 * Builds a new header JSON on each call: the Device tag always, RID when a request id is set, FUID
 * when AuthSession holds a refresh token.
 */
package com.cynelia.data.mode;

import com.cynelia.XJYApplication;
import com.cynelia.data.AuthSession;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHeader {
	
	public String requestId = null;
	
	public JSONObject toJson() {
		// A fresh object per call, so fields added by one request never appear in another.
		JSONObject json = new JSONObject();
		try {
            json.put("Device", XJYApplication.userAgentTag);
			if (requestId != null) {
				json.put("RID", requestId);
			}
			if (AuthSession.getRennRefreshToken() != null) {
				json.put("FUID", AuthSession.getRennRefreshToken());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public final void setRequestId(String requestId) {
		this.requestId = requestId;
	}

}
