/*
 * Decodes the whole response object into a PostDetail. If decoding throws, the exception is
 * printed and postDetail stays null on a new response.
 */
package com.cynelia.data.mode.community;

import org.json.JSONObject;

public final class PostDetailResponse extends CommunityDataResponse {

	public PostDetail postDetail;

	@Override
	protected void checkUpgrade(JSONObject jsonObject) {
		try {
			postDetail = PostDetail.newInstance().decodeJson(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取帖子的详细信息
	 * 
	 * @return the postDetail
	 */
	public PostDetail getPostDetail() {
		return postDetail;
	}
}
