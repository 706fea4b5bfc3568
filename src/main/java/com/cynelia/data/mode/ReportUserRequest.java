/*
 * Community request for reportUser with the user's uid and a reason, answered by a
 * ReportUserResponse.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportUserRequest extends CommunityRequest {
	
	private final String cmdKey = "reportUser";
	private final String reasonKey = "reason";
	public String userId;
	public String reason;

	@Override
	protected final void fillParams(JSONObject json) throws JSONException {
		json.put("Cmd", cmdKey);
		// The user id goes under the key uid, as in PreventUserRequest.
		json.put("uid", userId);
		json.put(reasonKey, reason);
	}

	@Override
	protected final BaseResponse createResponse() {
		return new ReportUserResponse();
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}
	
}
