/*
 * Parses the home list by handing each entry to the home-list ItemBrief factory.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;

import org.json.JSONObject;

public final class HomeResponse extends ItemListResponse {

    @Override
    protected final ItemBrief checkUpgrade(JSONObject jsonObject) {
        return ItemBrief.getItemBrief4HomeList(jsonObject);
    }
}
