/*
 * Holds one comment that fromJson decodes from a JSON object; the key constants name the JSON
 * fields and the getters return the parsed values.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.VeryBriefUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentInfo {
	private static final String keyCommentId = "commentId";
	private static final String keyProviderId = "providerId";
	private static final String keyOwner = "owner";
	private static final String keyTime = "time";
	private static final String keyFloorNum = "floorNum";
	private static final String keyContent = "content";
	private static final String keyQuote = "quote";
	private static final String keyZoneName = "zoneName";
	private static final String keyZoneId = "zoneId";
	
	public String commentId;
	
	String providerId;
	
	public VeryBriefUserInfo owner;
	
	public String time;
	
	public int floorNum;
	
	public String content;
	
	public String quote;
	
	public String zoneName;
	
	String zoneId;
	
	
	
	/**
	 * Returns null for a null object. getString and getJSONObject throw JSONException when
	 * commentId, providerId or owner is missing, so a partly filled comment is never returned. The
	 * owner object is decoded through VeryBriefUserInfo.
	 */
	public static CommentInfo fromJson(JSONObject jo) throws JSONException {
        CommentInfo info = null;
        if(jo != null) {
        	info = new CommentInfo();
            info.commentId = jo.getString(keyCommentId);
            info.providerId = jo.getString(keyProviderId);
            info.owner = VeryBriefUserInfo.newInstance().decodeJson(jo.getJSONObject(keyOwner));
            // The optional text fields fall back to null when their keys are absent, and floorNum
            // falls back to 0, so callers must handle null for time, content, quote, zoneName and
            // zoneId.
            info.time = jo.optString(keyTime,null);
            info.floorNum = jo.optInt(keyFloorNum, 0);
            info.content = jo.optString(keyContent, null);
            info.quote = jo.optString(keyQuote, null);
            info.zoneName = jo.optString(keyZoneName, null);
            info.zoneId = jo.optString(keyZoneId, null);
        }
        return info;
    }
	
	public String getCommentId() {
		return commentId;
	}
	
	private String getProviderId() {
		return providerId;
	}

	public VeryBriefUserInfo getOwner() {
		return owner;
	}
	
	public String getTime() {
		return time;
	}
	
	public int getFloorNum() {
		return floorNum;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getQuote() {
		return quote;
	}
	
	public String getZoneName() {
		return zoneName;
	}
	
	private String getZoneId() {
		return zoneId;
	}
}
