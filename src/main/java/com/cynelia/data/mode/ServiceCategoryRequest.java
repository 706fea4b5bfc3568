/*
 * Requests the service category list under getServiceCategory with no extra parameters;
 * ServiceCategoryResponse parses the reply.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONObject;

public final class ServiceCategoryRequest extends CommunityRequest {
	private final String commandName = "getServiceCategory";


    @Override
    protected String getItemId() {
        return commandName;
    }

	/**
	 * Writes no parameters of its own into the object.
	 */
	@Override
	protected void fillParams(JSONObject jsonObject) {
	}

	@Override
	protected BaseResponse createResponse() {
		return new ServiceCategoryResponse();
	}

}
