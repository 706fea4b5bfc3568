/*
 * Fetches the current user's profile, one request at a time, using AuthSession's access key as the
 * session id, and hands the result (possibly null) to a ProfileCallback.
 */
package com.cynelia.data;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetProfileRequest;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.image.RequestManager;
import com.cynelia.image.WebResponseListener;

public final class ProfileLoader implements WebResponseListener {
	
	public ProfileCallback	callback;
	
	private boolean			loading	= false;
	
	public final void loadProfile() {
		
		// The loading flag ignores repeat calls until a response arrives, so at most one request
		// is outstanding.
		if (!this.loading) {
			
			GetProfileRequest request = new GetProfileRequest();
			request.sessionId = AuthSession.getAccessKey();
			
			RequestManager.getInstance().sendRequest(request, this);
			this.loading = true;
		}
	}
	
	public final void setCallback(ProfileCallback callback) {
		
		this.callback = callback;
	}
	
	@Override
	public final void onWebResponse(BaseResponse response) {
		
		// Cleared before the callback runs, so the callback can start a new load. A null response
		// is delivered as a null profile.
		this.loading = false;
		
		if (this.callback != null) {
			Profile profile = null;
			
			if (response != null) {
				profile = ((GetProfileResponse) response).profile;
				this.callback.onProfileLoaded(profile);
			} else {
				this.callback.onProfileLoaded(profile);
			}
		}
	}
}
