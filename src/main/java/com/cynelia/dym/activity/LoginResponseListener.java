/*
 * Carries the server reply to the login activity and does nothing once the activity is destroyed.
 * Otherwise it hides the progress view, sends a null or unsuccessful response to showLoginResult
 * and sends a successful one to onLoginSuccess.
 */
package com.cynelia.dym.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class LoginResponseListener implements WebResponseListener {

	final DYMLoginWapPageActivity activity;

	LoginResponseListener(DYMLoginWapPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onWebResponse(BaseResponse response) {
		if (!this.activity.isDestroyed) {
			this.activity.hideProgress();
			if ((response == null) || (!response.succeeded)) {
				this.activity.showLoginResult(response);
			} else {
				this.activity.onLoginSuccess(response);
			}
		}
	}
}
