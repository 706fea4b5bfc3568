/*
 * Builds a FriendInfo from one friend object, reading its profile fields and passing the same
 * object to FriendStats for counts and images.
 */
package com.cynelia.data.mode;

import org.json.JSONObject;

/**
 * {
	"UserId": ...,
	"Nick": ...,
	"BigAvatar": ...,
	"isMember": ...,
	"isNew": ...,
	"relationDesp": ...,
	"dealCount": ...,
	"items": [...]
	}
 * */
public final class FriendInfo {
	
	private static final String KEY_USER_ID = "UserId";
	private static final String KEY_NICK = "Nick";
	private static final String KEY_BIG_AVATAR = "BigAvatar";
	private static final String KEY_IS_MEMBER = "isMember";
	private static final String KEY_IS_NEW = "isNew";
	private static final String KEY_RELATION_DESP = "relationDesp";
	
	public String userId;
	
	public String nick;
	
	public String bigAvatar;
	
	public boolean isMember = false;
	
	public boolean isNew = false;
	
	public String relationDesp;
	
	public FriendStats stats;
	
	/**
	 * Returns null for null input or when UserId is absent. Otherwise every field is set, and
	 * optString gives an empty string for a missing nick, avatar or relation text.
	 */
	public static FriendInfo fromJson(JSONObject json) {
		FriendInfo item = null;
		if (json != null) {
			item = new FriendInfo();
			item.userId = json.optString(KEY_USER_ID, null);
			if (item.userId == null) {
				// 没有UserId的条目丢弃
				item = null;
			} else {
				item.nick = json.optString(KEY_NICK);
				item.bigAvatar = json.optString(KEY_BIG_AVATAR); 
				item.isMember = json.optBoolean(KEY_IS_MEMBER, false);
				item.isNew = json.optBoolean(KEY_IS_NEW, false);
				item.relationDesp = json.optString(KEY_RELATION_DESP);
				
				
				// The same object is passed, so dealCount and items sit beside the profile keys;
				// stats is non-null here because json is.
				item.stats = FriendStats.fromJson(json);
			}
		}
		return item;
	}
}
