/*
 * Holds one like entry decoded from JSON: the liking user's brief info, taken from the nested
 * "user" object, and the like time, which falls back to an empty string when absent.
 */
package com.cynelia.data.mode.community;

import org.json.JSONException;
import org.json.JSONObject;

public final class LikeItem {

	private static final String KEY_USER = "user";

	/**
	 * 点赞用户信息
	 */
	public VeryBriefUserInfo user;

	/**
	 * 点赞时间
	 */
	public String time;
	
	public static LikeItem create(){
		return new LikeItem();
	}
	
	public LikeItem(){
		
	}

	/**
	 * Fills this instance in place and returns it, so it chains after create(). A missing "user"
	 * object makes getJSONObject throw JSONException before either field is assigned.
	 */
	public LikeItem decode(JSONObject jsonObject) throws JSONException {
		JSONObject json = jsonObject.getJSONObject(KEY_USER);
		user = VeryBriefUserInfo.newInstance().decodeJson(json);
		time = jsonObject.optString("time", "");
		return this;
	}

	/**
	 * 获取点赞用户信息
	 * 
	 * @return the user
	 */
	public VeryBriefUserInfo getUser() {
		return user;
	}

	/**
	 * 获取点赞时间
	 * 
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

}
