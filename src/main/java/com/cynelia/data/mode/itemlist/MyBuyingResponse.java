/*
 * Parses the buying list, handing each entry to the matching ItemBrief factory and dropping null
 * results.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;

import org.json.JSONObject;

/**
 * 用户发布的求购列表 
 *
 */
public final class MyBuyingResponse extends ItemListResponse {

    @Override 
    protected final ItemBrief checkUpgrade(JSONObject jsonObject) {
        return ItemBrief.getItemBrief4MyBuyingList(jsonObject);
    }
}
