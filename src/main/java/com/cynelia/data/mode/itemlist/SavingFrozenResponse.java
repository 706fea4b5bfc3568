/*
 * Parses the saving-frozen list, mapping each entry through the matching ItemBrief factory.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;

import org.json.JSONObject;

public final class SavingFrozenResponse extends ItemListResponse {

    @Override
    protected final ItemBrief checkUpgrade(JSONObject jsonObject) {
        return ItemBrief.getItemBrief4SavingFrozenList(jsonObject);
    }

}
