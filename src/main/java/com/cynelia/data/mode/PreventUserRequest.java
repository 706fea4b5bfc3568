/*
 * Community request for the preventUser command carrying the target user's uid and the prevent
 * flag, answered by a PreventUserResponse.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreventUserRequest extends CommunityRequest {
	
	private final String cmdKey = "preventUser";
	private final String preventKey = "prevent";
	public String userId;
	public boolean prevent;

	@Override
	protected final void fillParams(JSONObject json) throws JSONException {
		// Cmd is written here by fillParams into the JSON object it receives.
		json.put("Cmd", cmdKey);
		json.put("uid", userId);
		json.put(preventKey, prevent);
	}

	@Override
	protected final BaseResponse createResponse() {
		return new PreventUserResponse();
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setPrevent(boolean prevent) {
		this.prevent = prevent;
	}
	
}
