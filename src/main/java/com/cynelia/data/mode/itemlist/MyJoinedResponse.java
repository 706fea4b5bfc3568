/*
 * Parses the joined list, handing each entry to the matching ItemBrief factory and dropping null
 * results.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;

import org.json.JSONObject;

/**
 *  用户是buyer的求购Item列表
 *
 */
public final class MyJoinedResponse extends ItemListResponse {

    @Override
    protected final ItemBrief checkUpgrade(JSONObject jsonObject) {
        return ItemBrief.getItemBrief4MyJoinedList(jsonObject);
    }

}
