/*
 * Builds the getFriends command from the RequestHeader fields plus Cmd and SessionId;
 * FriendSourcesResponse parses the reply into weibo and contact name lists.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class FriendsRequest extends BaseRequest {
	
	private static final String COMMAND = "getFriends";
	
	public String sessionId;
	
	private RequestHeader requestBody = new RequestHeader();

	@Override
	protected String buildRequest() {
		
		String req = null;
		
		JSONObject j = requestBody.toJson();
		
		// With no header JSON, or when a put throws, the request string stays null.
		if (j != null) {
			try {
				
				j.put("Cmd", COMMAND);
				j.put("SessionId", sessionId);
				req = j.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return req;
	}

	@Override
	protected BaseResponse createResponse() {
		return new FriendSourcesResponse();
	}

	private String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
