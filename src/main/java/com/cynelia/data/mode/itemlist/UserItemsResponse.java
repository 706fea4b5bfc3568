/*
 * Parses a user's item list, mapping each entry through the user-items ItemBrief factory.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;

import org.json.JSONObject;

/**
 * 用户产品请求结果对象
 * 
 */
public final class UserItemsResponse extends ItemListResponse {

	@Override
	protected final ItemBrief checkUpgrade(JSONObject jsonObject) {
		return ItemBrief.getItemBrief4UserItemsList(jsonObject);
	}

}
