/*
 * Supplies CommunityRequest with the item id newState, no extra parameters, and NewMessageInfo as
 * the reply type.
 */
package com.cynelia.data.mode;

import org.json.JSONObject;

import com.cynelia.data.mode.community.CommunityRequest;

public final class NewStateRequest extends CommunityRequest {

	private final String stateName = "newState";
	
	@Override
	protected String getItemId() {
		return stateName;
	}

	@Override
	protected void fillParams(JSONObject request) {
		// 无额外参数
	}

	@Override
	protected BaseResponse createResponse() {
		return new NewMessageInfo();
	}
}
