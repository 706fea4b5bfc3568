/*
 * Builds the parameters for the "myReplyList" command, a paged query whose offset and page size
 * come from from and limit, and pairs it with a MyReplyListResponse to decode the reply.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyReplyListRequest extends CommunityRequest{
	
	private final String cmd = "myReplyList";
	public int from;
	public int limit;

	@Override
	protected void fillParams(JSONObject params) throws JSONException {
		params.put("Cmd", cmd);
		params.put("from", from);
		params.put("limit", limit);
	}

	@Override
	protected BaseResponse createResponse() {
		return new MyReplyListResponse();
	}

	/**
	 * @param from the from to set
	 */
	public void setFrom(int from) {
		this.from = from;
	}

	/**
	 * @param limit the limit to set
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	

}
