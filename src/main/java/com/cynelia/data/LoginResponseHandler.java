/*
 * Converts a login web response into one LoginCallback call. A null response becomes a failure
 * with a fixed network message; otherwise the response's succeeded flag and description pass
 * straight through.
 */
package com.cynelia.data;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

public final class LoginResponseHandler implements WebResponseListener {

	private LoginCallback callback;

	public LoginResponseHandler(LoginCallback callback) {

		this.callback = callback;
	}

	@Override
	public final void onWebResponse(BaseResponse response) {

		if (this.callback != null) {

			if (response == null) {
				this.callback.onLoginResult(false, "获取数据失败，网络好像出问题了？");
			} else if (response.succeeded) {
				this.callback.onLoginResult(true, response.description);
			} else {
				this.callback.onLoginResult(false, response.description);
			}
		}
	}
}
