/*
 * Parses a login-style Data object into the session, the user, profile text, third-party tokens
 * and VIP info; UserInfoWrapper reuses it unchanged. SessionId and UserId are required, the rest
 * optional.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse {

	public String userId;
	public String sessionId;
	public String smallAvatar;
	public String nick;
	public AuthToken qqAuth;
	public AuthToken weiboAuth;
	public AuthToken renrenAuth;
	public AuthToken dymAuth;
	public AuthToken weixinAuth;
	public VipInfo vipInfo;
	
	/**
	 * Stays null unless BindMobile is present, and is trimmed when it is.
	 */
	public String bindMobile = null;
	
	private static final String bindMobileKey = "BindMobile";
    private final String dymAuthKey = "DYMAuthData";
    private final String weixinAuthKey = "WeixinAuthData";
	
	@Override
	public final void parseResponse(JSONObject body) {
        JSONObject json = body;
        if (json != null) {
        	try {
        		JSONObject jsonData = json.getJSONObject("Data");
        		// Either required key throws when missing; the catch then leaves every field after
        		// the failing line at its default, while fields already assigned keep their
        		// values.
        		sessionId = jsonData.getString("SessionId");
        		userId = jsonData.getString("UserId");
        		// optString gives an empty string, not null, when these keys are absent.
        		smallAvatar = jsonData.optString("SmallAvatar");
        		nick = jsonData.optString("Nick");
        		
        		String tmpNum = jsonData.optString(bindMobileKey, null);
        		if (tmpNum != null) {
        			bindMobile = tmpNum.trim();
        		}
        		
        		// optJSONObject yields null for an absent key, so each provider's fromJson
        		// receives null in that case.
        		qqAuth = AuthToken.fromJson(jsonData.optJSONObject("QQAuthData"));
        		weiboAuth = AuthToken.fromJson(jsonData.optJSONObject("WeiboAuthData"));
        		renrenAuth = AuthToken.fromJson(jsonData.optJSONObject("RenRenAuthData"));
        		dymAuth = AuthToken.fromJson(jsonData.optJSONObject(dymAuthKey));
        		weixinAuth = AuthToken.fromJson(jsonData.optJSONObject(weixinAuthKey));
        		// Given the whole Data object, not a sub-object, so VipInfo reads its own keys
        		// from it.
        		vipInfo = VipInfo.getVipInfo(jsonData);
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
	}

	public final String getUserId() {
		return userId;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final String getSmallAvatar() {
		return smallAvatar;
	}

	public final String getNick() {
		return nick;
	}

	public final AuthToken getWeiboAuth() {
		return weiboAuth;
	}

	public final AuthToken getQqAuth() {
		return qqAuth;
	}

	public final String getBindMobile() {
		return bindMobile;
	}

	public final AuthToken getRenrenAuth() {
		return renrenAuth;
	}

	private void setRenrenAuth(AuthToken renrenAuth) {
		this.renrenAuth = renrenAuth;
	}

	public final AuthToken getDymAuth() {
		return dymAuth;
	}

	public final AuthToken getWeixinAuth() {
		return weixinAuth;
	}
	
}
