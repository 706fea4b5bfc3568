/*
 * Builds one promotion entry from JSON: the image text and a PushData parsed from the trimmed url.
 */
package com.cynelia.data.mode;

import com.cynelia.push.PushData;

import org.json.JSONObject;

public final class PromotionItem {
	
	private static final String imageKey = "image";
	private static final String urlKey = "url";
	
	public String image = null;
	public PushData pushData = null;
	
	/**
	 * json must be non-null; an absent image or url key leaves the matching field null rather than
	 * an empty string.
	 */
	public static PromotionItem fromJson(JSONObject json) {
		
		PromotionItem obj = new PromotionItem();
		
		String tmpImage = json.optString(imageKey, null);
		if (tmpImage != null) {
			obj.image = tmpImage;
		}
		
		String urlValue = json.optString(urlKey, null);
		if (urlValue != null) {
			urlValue = urlValue.trim();
			PushData tmpPush = PushData.getPushData(urlValue);
			obj.pushData = tmpPush;
		}
        return obj;
	}

}
