/*
 * Builds the smsCode command body: the RequestHeader JSON gains Cmd, Process and PhoneNumber, and
 * SmsCodeResponse handles the reply.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsCodeRequest extends BaseRequest {
	/**
	 * The four Process values this class defines; buildRequest sends process as given, without
	 * checking it against them.
	 */
	public static final String typeRegistration = "registration";
	public static final String typeResetPassword = "resetPassword";
	public static final String typeChangePhoneNumber = "changePhoneNumber";
	public static final String typeWithdrawFund = "withdrawFund";

	private static final String keyCmdSmsCode = "smsCode";
	private static final String keyProcess = "Process";
	private static final String keyPhoneNumber = "PhoneNumber";
	
	public String process;
	public String phoneNumber;
	
    private RequestHeader requestBuilder = new RequestHeader();
    
	@Override
	public String buildRequest() {
		String requestString = null;
		JSONObject jsonRequest = requestBuilder.toJson();
		// A null header makes the method return null without building anything.
		if(jsonRequest != null) {
			try {
				jsonRequest.put("Cmd", keyCmdSmsCode);
				// A null process or phoneNumber removes that key instead of sending null.
				jsonRequest.put(keyProcess, process);
				jsonRequest.put(keyPhoneNumber, phoneNumber);

	            requestString = jsonRequest.toString();
			} catch (JSONException e) {
				// After the exception is logged, requestString stays null and is returned.
				e.printStackTrace();
			}
		}
		return requestString;
	}

	@Override
	protected BaseResponse createResponse() {
		return new SmsCodeResponse();
	}

	private String getProcess() {
		return process;
	}
	
	public void setProcess(String process) {
		this.process = process;
	}

	private String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
