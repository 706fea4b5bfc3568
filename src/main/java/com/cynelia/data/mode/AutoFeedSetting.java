/*
 * Community request that turns the auto feed on or off. The item id is always the constant
 * "autoFeed", and fillParams writes enabled under the key "auto", so callers set enabled before
 * sending. The reply is created as an AutoFeedResponse.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.data.mode.community.CommunityRequest;

public final class AutoFeedSetting extends CommunityRequest {

	private final String feedType = "autoFeed";
	private final String jsonKey = "auto";
	public boolean enabled = false;

	@Override
	protected final String getItemId() {
		return feedType;
	}

	@Override
	protected final BaseResponse createResponse() {
		return new AutoFeedResponse();
	}

	@Override
	protected final void fillParams(JSONObject json) throws JSONException {
		json.put(jsonKey, enabled);
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
