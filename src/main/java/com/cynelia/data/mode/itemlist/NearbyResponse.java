/*
 * Parses the nearby list, mapping each entry through the nearby-list ItemBrief factory.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;

import org.json.JSONObject;

public final class NearbyResponse extends ItemListResponse {

    @Override
    protected final ItemBrief checkUpgrade(JSONObject jsonObject) {
        return ItemBrief.getItemBrief4NearbyList(jsonObject);
    }
}
