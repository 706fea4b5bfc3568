/*
 * Builds the parameters for the "postDetail" command, naming the post by postId, and supplies a
 * PostDetailResponse to decode the result.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostDetailRequest extends CommunityRequest {

	private final String cmd = "postDetail";
	public String postId;

	@Override
	protected void fillParams(JSONObject params) throws JSONException {
		params.put("Cmd", cmd);
		// With org.json, putting a null postId removes the key instead of storing a null value.
		params.put("postId", postId);
	}

	@Override
	protected BaseResponse createResponse() {
		return new PostDetailResponse();
	}

	/**
	 * @param postId
	 *            the postId to set
	 */
	public void setPostId(String postId) {
		this.postId = postId;
	}

}
