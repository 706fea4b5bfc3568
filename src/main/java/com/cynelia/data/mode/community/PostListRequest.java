/*
 * Builds the parameters for the "postList" command: a filter, a zone, a paging window given by
 * from and limit, and the user whose posts are queried. Subclasses such as NearbyPostListRequest
 * call this fillParams and then add their own keys. They also override createResponse to pick
 * their own response type.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PostListRequest extends CommunityRequest {

	private final String filterKey = "filter";

	private final String cmd = "postList";

	public String filter;

	public String zoneId;

	public int from;

	public int limit;

	/**
	 * Sent under the key "QueryUserId", which is capitalised unlike the other parameters.
	 */
	public String queryUserId;

	@Override
	protected void fillParams(JSONObject params) throws JSONException {
		// JSONObject.put drops a key whose value is null, so an unset filter, zoneId or
		// queryUserId is left out rather than sent as null.
		params.put("Cmd", cmd);
		params.put(filterKey, filter);
		params.put("from", from);
		params.put("limit", limit);
		params.put("zoneId", zoneId);
		params.put("QueryUserId", queryUserId);
	}

	@Override
	protected BaseResponse createResponse() {
		return new PostListResponse();
	}

	/**
	 * @param filter
	 *            the filter to set
	 */
	public final void setFilter(String filter) {
		this.filter = filter;
	}

	/**
	 * @param zoneId
	 *            the zoneId to set
	 */
	public final void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	/**
	 * @param from
	 *            the from to set
	 */
	public final void setFrom(int from) {
		this.from = from;
	}

	/**
	 * @param limit
	 *            the limit to set
	 */
	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final void setQueryUserId(String userId) {
		this.queryUserId = userId;
	}
}
