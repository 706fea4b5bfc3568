/*
 * Short item summary decoded from JSON. Only "ItemId" is required; the other fields fall back to
 * defaults: an empty name, price 0, an empty description and for sale true. decodeJson fills and
 * returns the same instance, so it chains on newInstance.
 */
package com.cynelia.data.mode.community;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemVeryBrief implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String KEY_ITEM_ID = "ItemId";
	private static final String KEY_NAME = "Name";
	private static final String KEY_PRICE = "Price";
	private static final String KEY_IMAGE_URL = "FirstImageUrl";
	private static final String KEY_FOR_SALE = "ForSale";
	private static final String KEY_DESCRIPTION = "Description";
	
	private String itemId;
	private String name;
	private int price;
	private String imageUrl;
	private boolean forSale;
	private String description;
	
	public static ItemVeryBrief newInstance(){
		return new ItemVeryBrief();
	}
	public ItemVeryBrief decodeJson(JSONObject json) throws JSONException{
		itemId = json.getString(KEY_ITEM_ID);
		name = json.optString(KEY_NAME, "");
		// optInt also accepts numeric strings and truncates decimals, so a price of 19.9 becomes
		// 19; a missing or non-numeric price gives 0.
		price = json.optInt(KEY_PRICE, 0);
		description = json.optString(KEY_DESCRIPTION);
		imageUrl = json.optString(KEY_IMAGE_URL, null);
		// A missing ForSale defaults to true, so the placeholder image below is set only when the
		// reply says false explicitly. imageUrl must be read before this check, or it would still
		// be null.
		forSale = json.optBoolean(KEY_FOR_SALE, true);
		// items not for sale without a photo show the default request image
		if(!forSale && imageUrl == null){
			imageUrl = "request_default_normal.jpg";
		}
		return this;
	}
	
	public String getItemId() {
		return itemId;
	}
	public String getName() {
		return name;
	}
	public int getPrice() {
		return price;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public boolean isForSale() {
		return forSale;
	}
	public String getDescription() {
		return description;
	}
	
}
