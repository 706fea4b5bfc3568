/*
 * Sends an openAuth command with a token, user id and source, and parses the reply as a
 * LoginResponse, so it yields the same session and account fields as a login.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenAuthRequest extends BaseRequest {

	private RequestHeader requestHeader = new RequestHeader();
	
	/**
	 * The public fields and the setters write the same values that buildRequest reads.
	 */
	public String token;
	public String userId;
	public String source;
	public String sessionId;
	
	@Override
	public final String buildRequest() {
		JSONObject json = requestHeader.toJson();
		String result = null;
		try {
			json.put("Cmd", "openAuth");
			json.put("Token", token);
			json.put("UserId", userId);
			json.put("Source", source);
			// SessionId is added only when one is already set; otherwise the key is absent.
			if (sessionId != null) {
				json.put("SessionId", sessionId);
			}
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null when a put throws JSONException.
		return result;
	}

	@Override
	protected final BaseResponse createResponse() {
		return new LoginResponse();
	}

	private String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	private String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	private String getSource() {
		return source;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	private String getSessionId() {
		return sessionId;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
}
