/*
 * Reads two arrays of names from Data, weibo friends and contact friends, into lists of trimmed
 * strings.
 */
package com.cynelia.data.mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendSourcesResponse extends BaseResponse {

	private static final String KEY_WEIBO_FRIENDS = "weiboFriends";
	
	private static final String KEY_CONTACTS_FRIENDS = "contactsFriends";
	
	public List weiboFriends;
	
	public List contactsFriends;
	
	/**
	 * Each list stays null when its array is absent or yields no name; a missing Data is printed
	 * and leaves both null.
	 */
	@Override
	public void parseResponse(JSONObject o) {
		if (o != null) {
			try {
				JSONObject data = o.getJSONObject("Data");
				JSONArray w = data.optJSONArray(KEY_WEIBO_FRIENDS);
				if (w != null) {
					weiboFriends = parseNames(w);
				}
				
				JSONArray c = data.optJSONArray(KEY_CONTACTS_FRIENDS);
				if (c != null) {
					contactsFriends = parseNames(c);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Trims each entry and drops empty ones, returning null rather than an empty list: [" x ", "
	 * "] gives ["x"], and ["", " "] gives null.
	 */
	private static List parseNames(JSONArray names) {
		int len = names.length();
		if (len > 0) {
			ArrayList list = new ArrayList(len);
			for (int i = 0; i < len; i++) {
				String name = names.optString(i, null);
				if (name != null) {
					name = name.trim();
					if (name.length() > 0) {
						list.add(name);
					}
				}
			}
			if (list.size() > 0) {
				return list;
			}
		}
		return null;
	}
	
	public List getWeiboFriends() {
		return weiboFriends;
	}

	public List getContactsFriends() {
		return contactsFriends;
	}
}
