/*
 * Serialises a "changeCellPhone" command: the RequestHeader JSON plus the session id, the new
 * number under "PhoneNumber" and the code under "VerificationCode". The fields are read when
 * buildRequest runs, so they must be set beforehand. The reply is a ChangeCellPhoneResponse.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class ChangeCellPhoneRequest extends BaseRequest {
	
	private static final String CMD = "changeCellPhone";
	private static final String KEY_PHONE_NUMBER = "PhoneNumber";
	private static final String KEY_VERIFICATION_CODE = "VerificationCode";

	private RequestHeader jsonHelper = new RequestHeader();
	public String sessionId;
	public String phoneNumber;
	public String verificationCode;
	
	@Override
	public final String buildRequest() {
		String request = null;
		// A null header JSON yields a null request, and a JSONException is printed and also yields
		// null. A null field is passed straight to put, which in org.json removes that key rather
		// than failing, so the request is sent without it.
		JSONObject objectData = jsonHelper.toJson();
		if (objectData != null) {
			try{
				objectData.put("Cmd", CMD);
	            objectData.put("SessionId", getSessionId());
	            objectData.put(KEY_PHONE_NUMBER, getPhoneNumber());
	            objectData.put(KEY_VERIFICATION_CODE, getVerificationCode());
	    		request = objectData.toString();
	    		    
			} catch (JSONException e) {
			
				e.printStackTrace();
			
			}
		}
		return request;
	}
	
	@Override
	protected final BaseResponse createResponse() {
		return new ChangeCellPhoneResponse();
	}
	
	private String getSessionId(){
		return sessionId;
	}
	
	public final void setSessionId(String sessionId) {
	 
		 this.sessionId = sessionId;
	}
	
	private String getPhoneNumber() {
		 
		 return phoneNumber;
	 }
 
	 public final void setPhoneNumber(String phoneNumber) {
	 
		 this.phoneNumber = phoneNumber;
	 }
 
	 private String getVerificationCode() {
	 
		 return verificationCode;
	 }
 
	 public final void setVerificationCode(String verificationCode) {
		 
		 this.verificationCode = verificationCode;
	 }
}
