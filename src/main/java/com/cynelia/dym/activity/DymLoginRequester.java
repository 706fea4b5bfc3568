/*
 * Sends the same DymAuthRequest as the web login, but sets the token and userId fields directly
 * and delivers the reply to the caller's listener.
 */
package com.cynelia.dym.activity;

import com.cynelia.dym.auth.DymAuthRequest;
import com.cynelia.image.WebResponseListener;

public final class DymLoginRequester {

	public static void submitLogin(String token, String userId, WebResponseListener listener) {
		DymAuthRequest request = new DymAuthRequest();
		request.token = token;
		request.userId = userId;
		request.listener = listener;
		request.send();
	}
}
