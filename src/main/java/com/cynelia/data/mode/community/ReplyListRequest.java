package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "replyList" command, and the reply is parsed as a ReplyListResponse.
 */
public final class ReplyListRequest extends CommunityRequest {

	private final String cmd = "replyList";

	public String postId;

	public String replyId;

	public int from;

	public int limit;

	/**
	 * postId and replyId are both sent, and a null one is left out by put. from and limit default
	 * to 0 when never set.
	 */
	@Override
	protected void fillParams(JSONObject params) throws JSONException {
		params.put("Cmd", cmd);
		params.put("postId", postId);
		params.put("replyId", replyId);
		params.put("from", from);
		params.put("limit", limit);
	}

	@Override
	protected BaseResponse createResponse() {
		return new ReplyListResponse();
	}

	/**
	 * @param postId
	 *            the postId to set
	 */
	public void setPostId(String postId) {
		this.postId = postId;
	}

	/**
	 * @param replyId
	 *            the replyId to set
	 */
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	/**
	 * @param from
	 *            the from to set
	 */
	public void setFrom(int from) {
		this.from = from;
	}

	/**
	 * @param limit
	 *            the limit to set
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

}
