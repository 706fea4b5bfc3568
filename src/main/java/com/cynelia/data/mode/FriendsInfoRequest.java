/*
 * Builds the getFriendsInfo command as JSON, made of the RequestHeader fields plus Cmd and
 * SessionId, and names FriendListResponse as the type its reply is parsed into.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class FriendsInfoRequest extends BaseRequest {
	
	private static final String COMMAND = "getFriendsInfo";
	
	public String sessionId;
	
	private RequestHeader requestBody = new RequestHeader();

	@Override
	protected String buildRequest() {
		// Stays null if a put throws. sessionId is read only here, so it must be set before this
		// runs.
		String req = null;
		JSONObject j = requestBody.toJson();
		try {
			j.put("Cmd", COMMAND);
			j.put("SessionId", sessionId);
			req = j.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}

	@Override
	protected BaseResponse createResponse() {
		return new FriendListResponse();
	}

	private String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
