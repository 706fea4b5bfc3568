/*
 * Builds the dymAuth command: fillParams writes Cmd, Token and UserId into the JSON parameters,
 * and createResponse supplies a DymAuthResponse for the reply. token and userId are read when
 * fillParams runs, and a null value leaves that key out, because JSONObject.put with null removes
 * the name.
 */
package com.cynelia.dym.auth;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class DymAuthRequest extends CommunityRequest {

	private final String cmd = "dymAuth";

	public String token;
	public String userId;

	public DymAuthRequest() {

	}

	@Override
	protected final void fillParams(JSONObject json_params) throws JSONException {
		json_params.put("Cmd", cmd);
		
		json_params.put("Token", token);
		json_params.put("UserId", userId);
	}

	@Override
	protected final BaseResponse createResponse() {
		return new DymAuthResponse();
	}

	public final void setItemId(String arg) {
		token = arg;
	}

	public final void setSessionId(String arg) {
		userId = arg;
	}
}
