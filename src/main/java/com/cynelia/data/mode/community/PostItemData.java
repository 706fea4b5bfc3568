/*
 * List entry for a post feed. It extends PostCommonData with creation and last-active times, a
 * linked item id and price, the image URL strings, new-reply and zone-post counts, and a distance.
 * The constructor is private, so instances come from newInstance and start with type POST; setType
 * can switch one to NEARBY. After decodeJson, images is never null, at worst an empty list.
 */
package com.cynelia.data.mode.community;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostItemData extends PostCommonData {

	private static final long serialVersionUID = 1L;
	
	private static final String KEY_NEW_REPLY_NUM = "newReplyNum";
	private static final String KEY_ZONE_POST_COUNT = "zonePostCount";
	private static final String KEY_CREATE_TIME = "createTime";
	private static final String KEY_LAST_ACTIVE_TIME = "lastActiveTime";
	private static final String KEY_FOR_SALE = "itemForSale";
	private static final String KEY_DISTANCE = "distance";
	
	public enum PostItemDataType {
		POST, NEARBY
	}
	
	private String itemId;
	private int itemPrice;
	
	private List images;
	private int newReplyNum;
	private int zonePostCount;
	private String createTime;
	private String lastActiveTime;
	private boolean itemForSale;
	private String distance;
	
	private PostItemDataType type;
	
	private PostItemData() {
		setType(PostItemDataType.POST);
	}
    /**
     * Returns the same new PostItemData as newInstance, typed as PostBrief.
     */
    public static PostBrief newInstance_2(){
        return PostItemData.newInstance();
    }
	public static PostItemData newInstance() {
		return new PostItemData();
	}
	
	public PostItemData decodeJson(JSONObject json) throws JSONException {
		
		super.decodeJson(json);
		
		createTime = json.optString(KEY_CREATE_TIME, "");
		lastActiveTime = json.optString(KEY_LAST_ACTIVE_TIME, "");
		itemId= json.optString("itemId", null);
		itemPrice = json.optInt("itemPrice", 0);
		// A missing "itemForSale" counts as for sale, so the placeholder below is added only when
		// the reply says false and no images came back. For example, itemForSale false with
		// "images": [] gives a one-element list holding the default image name.
		itemForSale = json.optBoolean(KEY_FOR_SALE, true);
		// images holds plain URL strings here, not ImageInfo objects as in PostDetail.
		images = getImageUrls(json.optJSONArray("images"));
		// items not for sale without photos show the default request image
		if(!itemForSale && images.size() <= 0){
			images.add("request_default_normal.jpg");
		}
		newReplyNum = json.optInt(KEY_NEW_REPLY_NUM, 0);
		zonePostCount = json.optInt(KEY_ZONE_POST_COUNT, 0);
		// optString with no fallback gives an empty string when "distance" is absent.
		distance = json.optString(KEY_DISTANCE);
		return this;
	}
	
	/**
	 * A null array yields an empty list, which lets the size check in decodeJson run without a
	 * null test. Elements are added in server order.
	 */
	private List getImageUrls(JSONArray imageArray) throws JSONException{
		
		List images = new ArrayList(4);
		
		if(imageArray != null){
			final int size = imageArray.length();
			for(int i = 0; i < size; i++){
				String url = imageArray.getString(i);
				images.add(url);
			}
		}
		
		return images;
	}
	
	public int getZonePostCount() {
		return zonePostCount;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public String getLastActiveTime() {
		return lastActiveTime;
	}
	
	public String getItemId() {
		return itemId;
	}
	
	public int getItemPrice() {
		return itemPrice;
	}
	
	
	public List getImages() {
		return images;
	}
	
	public int getNewReplyNum() {
		return newReplyNum;
	}
	
	public boolean isItemForSale() {
		return itemForSale;
	}
	public PostItemDataType getType() {
		return type;
	}
	
	public void setType(PostItemDataType type) {
		this.type = type;
	}
	
	public String getDistance() {
		return distance;
	}
	
	
}
