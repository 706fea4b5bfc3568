/*
 * Full post model built on PostCommonData. decodeJson adds the images, an optional linked item,
 * the likers, a url, whether replies are allowed and whether the post is pinned on top. Images and
 * likers are decoded one element at a time. An element that fails inside its own decoder is
 * printed and left out, rather than aborting the whole post.
 */
package com.cynelia.data.mode.community;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDetail extends PostCommonData {
	
	private static final long serialVersionUID = 1L;
	public static final String KEY_POST_DETAIL = "xjy_post_detail";
	private static final String KEY_URL = "url";
	private static final String KEY_LIKERS = "likers";
	private static final String KEY_CAN_REPLY = "canReply";
	private static final String KEY_ITEM = "item";
	private static final String KEY_IS_TOP_POST = "isTopPost";
	
	private List images;
	private ItemVeryBrief itemData;
	private String url;
	private List likers;
	private boolean ableToReply;
	private boolean isTopPost = false;
	
	public PostDetail(){
	}
	/**
	 * Returns the same new PostDetail as newInstance, typed as PostBrief.
	 */
	public static PostBrief newInstance_2(){
        return PostDetail.newInstance();
    }
	public static PostDetail newInstance() {
		return new PostDetail();
	}
	
	public PostDetail decodeJson(JSONObject json) throws JSONException {
		super.decodeJson(json);
		
		JSONArray imageArr = json.optJSONArray("images");
		if(imageArr != null){
			// images and likers stay null when their arrays are absent, so callers must check
			// before iterating; hasLikers does this for likers.
			this.images = getImages(imageArr);
		}
		
		JSONObject itemDataJson = json.optJSONObject(KEY_ITEM);
		if(itemDataJson != null){
			itemData = ItemVeryBrief.newInstance().decodeJson(itemDataJson);
		}
		
		JSONArray likersArr = json.optJSONArray(KEY_LIKERS);
		if (likersArr != null) {
			likers = getLikers(likersArr);
		}
		
		url = json.optString(KEY_URL, "");
		// A missing "canReply" defaults to true, so replies are allowed unless the reply says
		// otherwise.
		ableToReply = json.optBoolean(KEY_CAN_REPLY, true);
		
		isTopPost = json.optBoolean(KEY_IS_TOP_POST, false);
		
		return this;
	}
	
	private List getImages(JSONArray imageArray) throws JSONException{
		
		List images = new ArrayList(4);
		// getJSONObject throws when an element is not an object, and that aborts decodeJson. Only
		// failures inside ImageInfo decoding are skipped; for example, an entry with no "ImageId"
		// is dropped and the others are kept.
		final int size = imageArray.length();
		
		for(int i = 0; i < size; i++){
			JSONObject imageInfo = imageArray.getJSONObject(i);
			ImageInfo image = getImageUrl(imageInfo);
			if(image != null){
				images.add(image);
			}
		}
		return images;
	}
	
	/**
	 * Catches any Exception, so one bad image entry yields null, which getImages then skips.
	 */
	private ImageInfo getImageUrl(JSONObject json) {
		ImageInfo imageInfo = null;
		try {
			imageInfo = ImageInfo.newInstance_2().decodeJson(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageInfo;
	}
	
	/**
	 * Same pattern as getImages: a non-object element throws out of decodeJson, while an object
	 * that VeryBriefUserInfo cannot decode is dropped.
	 */
	private List getLikers(JSONArray likeArray) throws JSONException{
		List likers = new ArrayList();
		final int size = likeArray.length();
		
		for(int i = 0; i < size; i++){
			JSONObject imageInfo = likeArray.getJSONObject(i);
			VeryBriefUserInfo image = getVeryBriefUserInfo(imageInfo);
			if(image != null){
				likers.add(image);
			}
		}
		return likers;
	}
	
	private VeryBriefUserInfo getVeryBriefUserInfo(JSONObject json) {
		VeryBriefUserInfo imageInfo = null;
		try {
			imageInfo = VeryBriefUserInfo.newInstance().decodeJson(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageInfo;
	}
	
	public List getImages() {
		return images;
	}
	
	
	public ItemVeryBrief getItemData() {
		return itemData;
	}
	
	public List getLikers() {
		return likers;
	}
	
	public boolean hasLikers(){
		// False both when likers was never set and when the array was empty.
		return likers != null && likers.size() > 0;
	}
	
	public String getUrl() {
		return url;
	}
	
	public boolean isAbleToReply() {
		return ableToReply;
	}
	
	public boolean isTopPost() {
		return isTopPost;
	}
	
	
}
