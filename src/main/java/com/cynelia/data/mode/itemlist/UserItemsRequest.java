/*
 * Requests the items of a given user, adding QueryUserId when it is set, and pairs the request
 * with UserItemsResponse.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户产品请求对象
 * 
 */
public final class UserItemsRequest extends ItemListRequest {

	/**
	 * 对应请求参数QueryUserId
	 */
	public String queryUserId = null;

	/**
	 * @param queryUserId 设置属性queryUserId
	 */
	public final void setQueryUserId(String queryUserId) {
		this.queryUserId = queryUserId;
	}

	/**
	 * 返回用户产品应答对象
	 * 
	 */
	@Override
	protected final BaseResponse createResponse() {
		return new UserItemsResponse();
	}

	@Override
	protected final void putExtraParams(JSONObject json) throws JSONException {
		// Without a user id the key is left out; no location keys are sent because this extends
		// ItemListRequest directly.
		if (queryUserId != null) {
			json.put("QueryUserId", queryUserId);
		}
	}
}
