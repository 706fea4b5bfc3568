/*
 * Reads a deal count and a list of image names from a friend object, swapping a no-image marker
 * for a default image name.
 */
package com.cynelia.data.mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
	{
		"dealCount": ...,
		"items": [...]
	}
 */
public final class FriendStats {

	private static final String KEY_DEAL_COUNT = "dealCount";
	private static final String KEY_ITEMS = "items";
	private static final String KEY_BUY_NO_IMAGE = "buy_no_image";
	
	public int dealCount;
	
	public List items;
	
	/**
	 * Returns null only for null input; dealCount defaults to 0, and items stays null when the
	 * array is absent or empty.
	 */
	public static FriendStats fromJson(JSONObject json) {
		FriendStats stats = null;
		if (json != null) {
			stats = new FriendStats();
			
			stats.dealCount = json.optInt(KEY_DEAL_COUNT, 0);
			
			JSONArray list = json.optJSONArray(KEY_ITEMS);
			if (list != null && list.length() > 0) {
				int len = list.length();
				stats.items = new ArrayList(len);
				for (int i = 0; i < len; i++) {
					// A null from optString skips the entry, so items can be shorter than the
					// array.
					String url = list.optString(i, null);
					if (url != null) {
						// 没有图片时使用默认图片
						if (url.equals(KEY_BUY_NO_IMAGE)) {
							url = "request_default_normal.jpg";
						}
						stats.items.add(url);
					}
				}
			}
		}
		return stats;
	}
}
