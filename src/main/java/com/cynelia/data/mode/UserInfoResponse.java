/*
 * Parses a user-profile response. parseResponse takes the Data object from the given JSON and
 * decodes it into a UserInfoDetail. That class extends UserDetail with an isPrevented flag, a
 * relationship description, a profile URL and three counters. A null input leaves userInfoDetail
 * unchanged. A missing Data object or a JSONException during decoding is printed and leaves it
 * null, so callers should check getUserInfoDetail.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoResponse extends BaseResponse {

	public UserInfoDetail userInfoDetail;

	@Override
	public final void parseResponse(JSONObject checkedData) {

		if (null == checkedData) {
			return;
		}

		JSONObject jsonObject;
		try {
			// getJSONObject throws when Data is absent or is not an object, which skips the
			// decode.
			jsonObject = checkedData.getJSONObject("Data");
			userInfoDetail = UserInfoDetail.newUserInfoDetail().decodeJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取一个用户信息界面的数据结构对象。
	 * 
	 * @return 用户信息界面的数据结构。
	 */
	public final UserInfoDetail getUserInfoDetail() {
		return userInfoDetail;
	}

	public static class UserInfoDetail extends UserDetail {

		private static final long serialVersionUID = 1L;
		private boolean isPrevented = false;

		private String relationship;

		private String profileUrl;

		private int dealCount = 0;
		private int recommendCount = 0;
		private int postCount = 0;

		/**
		 * Being static, this hides rather than overrides UserDetail.newInstance, so code calling
		 * that one still gets a plain UserDetail.
		 */
		public static UserDetail newInstance() {
			return newUserInfoDetail();
		}

		public static UserInfoDetail newUserInfoDetail() {
			return new UserInfoDetail();
		}

		@Override
		public UserInfoDetail decodeJSON(JSONObject checkedData)	throws JSONException {
			// checkedData must be non-null. The superclass returns null for null input, and the
			// next read would then throw NullPointerException.
			super.decodeJSON(checkedData);

			this.isPrevented = checkedData.optBoolean(KEY_IS_PREVENTED, false);
			this.relationship = checkedData.optString("relationDesp", null);
			this.profileUrl = checkedData.optString(KEY_PROFILE_URL, null);
			// optInt falls back to 0 for a missing or non-numeric count.
			this.dealCount = checkedData.optInt(KEY_DEAL_COUNT, 0);
			this.recommendCount = checkedData.optInt(KEY_RECOMMEND_COUNT, 0);
			this.postCount = checkedData.optInt(KEY_POST_COUNT, 0);

			return this;
		}

		public boolean isPrevented() {
			return isPrevented;
		}

		public void setPrevented(boolean featured) {
			isPrevented = featured;
		}

		public String getRelationship() {
			return relationship;
		}

		public String getProfileUrl() {
			return profileUrl;
		}

		public int getDealCount() {
			return dealCount;
		}

		public int getRecommendCount() {
			return recommendCount;
		}

		public int getPostCount() {
			return postCount;
		}

		private final static String KEY_IS_PREVENTED = "isPrevented";
		private final static String KEY_PROFILE_URL = "profileUrl";
		private final static String KEY_DEAL_COUNT = "dealCount";
		private final static String KEY_RECOMMEND_COUNT = "recommendCount";
		private final static String KEY_POST_COUNT = "postCount";
	}
}
