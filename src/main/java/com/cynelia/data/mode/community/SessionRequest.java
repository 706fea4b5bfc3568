/*
 * A request header that adds the current login session id under "SessionId" to the JSON built by
 * RequestHeader. It reads the id from AuthSession each time toJson runs.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.RequestHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附带当前登录会话Id的请求头
 */
public final class SessionRequest extends RequestHeader {

	private String sessionId;
	
	public static SessionRequest create(){
		return new SessionRequest();
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json  = super.toJson();
		try {
			sessionId = AuthSession.getAccessKey();
			// When no access key is available, the key is left out entirely.
			if(sessionId !=null){
			    json.put("SessionId", sessionId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}


}
