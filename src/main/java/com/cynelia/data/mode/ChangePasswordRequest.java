/*
 * Serialises a "changePassword" command: the RequestHeader JSON plus the session id, the current
 * password under "OldPassword" and the new one under "Password". Callers set all three fields
 * before buildRequest runs. The reply is a ChangePasswordResponse.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class ChangePasswordRequest extends BaseRequest {
	
	private static final String CMD = "changePassword";
	private static final String KEY_OLD_PASSWORD = "OldPassword";
	private static final String KEY_PASSWORD = "Password";
	
	private RequestHeader jsonHelper = new RequestHeader();
	public String sessionId;
	public String oldPassword;
	public String newPassword;
	
	@Override
	public final String buildRequest() {
		
		 String request = null;
		 // Null is returned when the header JSON is null or a put throws. A null password field is
		 // handed to put as is, and in org.json that drops the key rather than throwing.
		 JSONObject objectData = jsonHelper.toJson();
		 	
		 if(objectData != null){
			 try{
				 objectData.put("Cmd", CMD);
				  objectData.put("SessionId", getSessionId());
				  objectData.put(KEY_OLD_PASSWORD, getOldPassword());
	              objectData.put(KEY_PASSWORD, getNewPassword());
	              request = objectData.toString();
		   
			 } catch (JSONException e) {
		
				 e.printStackTrace();
		
			 }
		 }
		return request;
	}
	
	@Override
	protected final BaseResponse createResponse() {
		return new ChangePasswordResponse();
	}

	private String getSessionId() {
	 
		 return sessionId;
	}
 
	 public final void setSessionId(String sessionId) {
	 
		 this.sessionId = sessionId;
	}
 
	 private String getOldPassword() {
	 
		 return oldPassword;
	}
 
	 public final void setOldPassword(String oldPassword) {
	 
		 this.oldPassword = oldPassword;
	 }
 
	 private String getNewPassword() {
	 
		 return newPassword;
	 }
 
	 public final void setNewPassword(String newPassword) {
	 
		 this.newPassword = newPassword;
	}
}
