/*
 * Community request whose fillParams only sets Cmd to PromotionList; the reply is a
 * PromotionListResponse.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionListRequest extends CommunityRequest {
	
	private final String cmdKey = "PromotionList";
	
	@Override
	protected final void fillParams(JSONObject json) throws JSONException {
		json.put("Cmd", cmdKey);
	}

	@Override
	protected final BaseResponse createResponse() {
		return new PromotionListResponse();
	}
}
