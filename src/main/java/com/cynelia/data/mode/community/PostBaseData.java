/*
 * Base of the post models. decodeJson reads the required "postId" and an optional "title", which
 * is empty when absent, into this instance and returns it. Subclasses call it before reading their
 * own keys. setTitle allows the title to change after decoding.
 */
package com.cynelia.data.mode.community;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PostBaseData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String postId;
	private String title;

	public PostBaseData() {
	}

	public static PostBaseData newInstance() {
		return new PostBaseData();
	}
	
	public PostBaseData decodeJson(JSONObject json) throws JSONException {
		postId = json.getString("postId");
		title = json.optString("title", "");
		return this;
	}

	
	public String getPostId() {
		return postId;
	}
	

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}
