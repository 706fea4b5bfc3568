/*
 * Abstract layer shared by detailed and list post models. After the PostBrief fields, decodeJson
 * reads the content, zone name and id, liked flag, like and reply counts, and last edit time. All
 * of these are optional, with empty, false or 0 defaults. setLiked and setLikeNum allow the like
 * state to change after decoding.
 */
package com.cynelia.data.mode.community;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PostCommonData extends PostBrief {

	private static final long serialVersionUID = 1L;
	private static final String KEY_ZONE_NAME = "zoneName";
	private static final String KEY_LIKE_NUM = "likeNum";
	private static final String KEY_REPLY_NUM = "replyNum";
	private static final String KEY_LAST_EDIT_TIME = "lastEditTime";
	
	private String content;
	private String zoneName;
	private String zoneId;
	private boolean liked;
	private int likeNum;
	private int replyNum;
	private String lastEditTime;
	
	public PostCommonData() {
	}

	public PostCommonData decodeJson(JSONObject json) throws JSONException {
		// The parent decode runs first, so a missing "postId" throws before any field here is set
		// and the object is left partly filled.
		super.decodeJson(json);
		content = json.optString("content", "");
		zoneName = json.optString(KEY_ZONE_NAME, "");
		zoneId = json.optString("zoneId", "");
		liked = json.optBoolean("liked", false);
		likeNum = json.optInt(KEY_LIKE_NUM, 0);
		replyNum = json.optInt(KEY_REPLY_NUM, 0);
		lastEditTime = json.optString(KEY_LAST_EDIT_TIME, "");
		return this;
	}
	
	public String getContent() {
		return content;
	}

	public String getZoneName() {
		return zoneName;
	}

	public boolean isLiked() {
		return liked;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int i) {
		this.likeNum = i;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public String getLastEditTime() {
		return lastEditTime;
	}
	
	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public String getZoneId() {
		return zoneId;
	}
	
}
