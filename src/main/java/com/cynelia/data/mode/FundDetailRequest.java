/*
 * Builds the getFundDetail request from the RequestHeader fields plus the command and session, and
 * names FundDetail as the reply type.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
Request Parameters

	{
		"Cmd": "getFundDetail",
		"SessionId": ...
	}
*/
public final class FundDetailRequest extends BaseRequest {
	
	private static final String COMMAND = "getFundDetail";
	
	public String sessionId;
	
	private RequestHeader requestBody = new RequestHeader();

	@Override
	protected String buildRequest() {
		
		String req = null;
		
		JSONObject j = requestBody.toJson();
		
		// A null header JSON makes the request null; a failing put is printed and also leaves it
		// null.
		if (j != null)  {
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
		return new FundDetail();
	}

	private String getSessionId() {
		return sessionId;
	}

	/**
	 * buildRequest reads sessionId, so the session id must be in place before it runs.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
