/*
 * Holds an image's small and large URLs, read by decodeJson from "Small" and "Large". Either key
 * may be absent, which leaves that URL null. decodeJson fills this instance and returns it, so it
 * chains on newInstance().
 */
package com.cynelia.data.mode.community;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUrl implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String KEY_SMALL_IMAGE_URL = "Small";
	private static final String KEY_LARGE_IMAGE_URL = "Large";
	
	private String smallUrl;
	private String largeUrl;
	
	public static ImageUrl newInstance(){
		return new ImageUrl();
	}
	public ImageUrl decodeJson(JSONObject json) throws JSONException {
		smallUrl = json.optString(KEY_SMALL_IMAGE_URL, null);
		largeUrl = json.optString(KEY_LARGE_IMAGE_URL, null);
		return this;
	}
	
	public String getSmallUrl() {
		return smallUrl;
	}
	
	public String getLargeUrl() {
		return largeUrl;
	}

}
