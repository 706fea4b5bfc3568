/*
 * Reads two optional arrays, Promotions and morePromotions, from Data into lists of PromotionItem,
 * using the same image and url rules as PromotionItem.fromJson. hasPromotions reports whether
 * either list holds any entry.
 */
package com.cynelia.data.mode;

import com.cynelia.push.PushData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionListResponse extends BaseResponse {

	private final String promotionsKey = "Promotions";
	/**
	 * Null when the array is absent or empty, never an empty list; the same holds for
	 * morePromotions.
	 */
	public List promotions;

	private final String morePromotionsKey = "morePromotions";
	public List morePromotions;

	@Override
	public final void parseResponse(JSONObject body) {
		JSONObject json = body;
		if (json != null) {
			try {
				// A missing Data object throws and leaves both lists null.
				JSONObject jsonData = json.getJSONObject("Data");
				JSONArray array = jsonData.optJSONArray(promotionsKey);
				parsePromotions(array);
				array = jsonData.optJSONArray(morePromotionsKey);
				parseMorePromotions(array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void parsePromotions(JSONArray array) {
		if (array != null && array.length() != 0) {
			int len = array.length();
			promotions = new ArrayList(len);
			parseItems(promotions, array);
		}
	}

	private void parseMorePromotions(JSONArray array) {
		if (array != null && array.length() != 0) {
			int len = array.length();
			morePromotions = new ArrayList(len);
			parseItems(morePromotions, array);
		}
	}

	/**
	 * Entries that are not JSON objects are skipped, so a list can be shorter than its array.
	 */
	private static void parseItems(List list, JSONArray array) {
		int len = array.length();
		for (int i = 0; i < len; i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj != null) {
				PromotionItem item = new PromotionItem();
				String tmpImage = obj.optString("image", null);
				if (tmpImage != null) {
					item.image = tmpImage;
				}
				
				String urlValue = obj.optString("url", null);
				if (urlValue != null) {
					urlValue = urlValue.trim();
					// The url is trimmed before PushData parses it.
					PushData tmpPush = PushData.getPushData(urlValue);
					item.pushData = tmpPush;
				}
				list.add(item);
			}
		}
	}

	public final List getPromotions() {
		return promotions;
	}

	public final List getMorePromotions() {
		return morePromotions;
	}
	
	public final boolean hasPromotions() {
		// Example: promotions null and morePromotions with one item gives true.
		return (promotions != null && promotions.size() > 0) || (morePromotions != null && morePromotions.size() > 0);
	}
}
