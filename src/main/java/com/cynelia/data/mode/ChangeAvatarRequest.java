/*
 * Upload request for a new avatar. buildRequest sends Cmd "changeAvatar" and the session id as
 * JSON on top of the RequestHeader fields. The image bytes reach the upload base class through
 * getAvatar. Callers set the session id and avatar bytes before sending; the reply is a
 * ChangeAvatarResponse.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseUploadRequest;

public final class ChangeAvatarRequest extends BaseUploadRequest {

	public static final String CMD = "changeAvatar";
	
	private RequestHeader jsonHelper = new RequestHeader();
	public String sessionId;
	public byte[] avatar;
	
	public ChangeAvatarRequest(){
		
	}
	
	@Override
	public final String buildRequest() {
		String request = null;
		// Returns null when the header JSON is null or when a put throws.
		JSONObject objectData = jsonHelper.toJson();
		if (objectData != null){
			try{
				objectData.put("Cmd", CMD);
	            objectData.put("SessionId", sessionId);
	            request = objectData.toString();
	    		
			} catch (JSONException e) {
		
				e.printStackTrace();
			
			}
		}
		return request;
	}
	
	@Override
	protected final BaseResponse createResponse() {
		return new ChangeAvatarResponse();
	}
	
	@Override
	protected final byte[] getAvatar() {
		return avatar;
	}
 
	public final void setAvatar(byte[] avatar) {
	 
		this.avatar = avatar;
	}
	 
	public final void setSessionId(String sessionId) {
	 
		 this.sessionId = sessionId;
	}
}
