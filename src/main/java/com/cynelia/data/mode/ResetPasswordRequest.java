/*
 * Sends the resetPassword command with the phone, new password and verification code, adding
 * SessionId only when one is set. The reply is parsed as UserInfoWrapper, a LoginResponse
 * subclass, so a reset fills the same session and profile fields as a login.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResetPasswordRequest extends BaseRequest {
	
	private static final String COMMAND_NAME = "resetPassword";
	private static final String PHONE_NUMBER_KEY = "PhoneNumber";
    private static final String PASSWORD_KEY = "Password";
    private static final String VERIFICATION_CODE_KEY = "VerificationCode";
	
	private RequestHeader requestHeader = new RequestHeader();
	
	public String phone;
	public String password;
	public String verificationCode;
    public String sessionId;
	
	@Override
	public final String buildRequest() {
		String result = null;
		JSONObject json = requestHeader.toJson();
		if (json != null) {
			try {
				json.put("Cmd", COMMAND_NAME);
                // A null phone, password or code drops its key, since put with null removes the
                // mapping.
                json.put(PHONE_NUMBER_KEY, phone);
                json.put(PASSWORD_KEY, password);
                json.put(VERIFICATION_CODE_KEY, verificationCode);
                // Without a session the request is sent without the SessionId key.
                if (sessionId != null) {
                    json.put("SessionId", sessionId);
                }

                result = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null when a put throws JSONException.
		return result;
	}

	@Override
	protected final BaseResponse createResponse() {
		// Login-shaped reply: SessionId and UserId inside Data are required for the parse to
		// complete.
		return new UserInfoWrapper();
	}

	private String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	private String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	private String getVerificationCode() {
		return verificationCode;
	}

	public final void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

    private String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
	
}
