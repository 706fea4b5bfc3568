/*
 * Builds the "registerCellPhone" command from the RequestHeader fields plus phone number,
 * password, verification code, and an optional nick and session id. The reply is parsed as a
 * RegisterCellPhoneResponse, which is a LoginResponse.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class RegisterCellPhoneRequest extends BaseRequest {
    /**
     * The KEY_* constants hold the same names that buildRequest writes as literals.
     */
    private static final String CMD_REGISTER_CELL_PHONE = "registerCellPhone";
    private static final String KEY_NICK = "Nick";
    private static final String KEY_PASSWORD = "Password";
    private static final String KEY_PHONE_NUMBER = "PhoneNumber";
    private static final String KEY_VERIFICATION_CODE = "VerificationCode";
    public String phoneNumber = null;
    public String password = null;
    public String verificationCode = null;
    /**
     * Only a private setter writes nick, and buildRequest sends it only when non-null.
     */
    private String nick = null;
    public String sessionId = null;
    private RequestHeader requestBuilder = new RequestHeader();

    @Override
    public final String buildRequest() {
        JSONObject data = this.requestBuilder.toJson();
        String jsonStr = null;
        if (data != null) {
            try {
                data.put("Cmd", CMD_REGISTER_CELL_PHONE);
                data.put("PhoneNumber", this.phoneNumber);
                data.put("Password", this.password);
                data.put("VerificationCode", this.verificationCode);
                if (this.nick != null) {
                    data.put("Nick", this.nick);
                }
                // SessionId is optional here and is sent only when it has been set.
                if (this.sessionId != null) {
                    data.put("SessionId", this.sessionId);
                }
                jsonStr = data.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    @Override
    protected final BaseResponse createResponse() {
        return new RegisterCellPhoneResponse();
    }

    private String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    private String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    private String getVerificationCode() {
        return this.verificationCode;
    }

    public final void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    private String getNick() {
        return this.nick;
    }

    private void setNick(String nick) {
        this.nick = nick;
    }

    private String getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
