/*
 * Builds a login token from a JSON object. fromJson requires "AccessToken" and treats the open id
 * and expiration as optional, trimming each value it finds. The setters are private, so inside
 * this class fromJson is the only place values are assigned; other code reads them through the
 * getters.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthToken {
	 public String openId;
	 public String accessToken;
	 public String expirationDate;
	 
	 /**
	  * Returns null when object is null or when "AccessToken" is absent: getString then throws and
	  * the assignment to websiteToken is skipped. A missing open id or expiration leaves only that
	  * field null and does not reject the token.
	  */
	 public static AuthToken fromJson(JSONObject object){
		 AuthToken websiteToken = null;
		 if (object != null) {
			 AuthToken token = new AuthToken();
			 try {
				String openId = object.optString("OpenId", null);
				if (openId != null) {
					token.setOpenId(openId.trim());
				}
				token.setAccessToken(object.getString("AccessToken").trim());
				String expirationDate = object.optString("ExpirationData", null);
				if (expirationDate != null) {
					token.setExpirationDate(expirationDate.trim());
				}
				// only a fully parsed token is returned
				websiteToken = token;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		 return websiteToken;
	 }
	 
	 public final String getOpenId() {
	 
		 return openId;
	 }
	 
	 private void setOpenId(String openId) {
	 
		 this.openId = openId;
	 }
	
	 public final String getAccessToken() {
	 
		 return accessToken;
	 }
	 
	 private void setAccessToken(String accessToken) {
	 
		 this.accessToken = accessToken;
	 }
	 
	 public final String getExpirationDate() {
	 
		 return expirationDate;
	 }
	 
	 private void setExpirationDate(String expirationDate) {
	 
		 this.expirationDate = expirationDate;
	 }
}
