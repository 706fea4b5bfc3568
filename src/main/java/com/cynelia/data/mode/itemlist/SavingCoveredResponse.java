/*
 * Parses the saving-covered list, handing each entry to the matching ItemBrief factory and
 * dropping null results.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;

import org.json.JSONObject;

/**
 * 用户的资金覆盖金额列表 
 *
 */
public final class SavingCoveredResponse extends ItemListResponse {

    @Override
    protected final ItemBrief checkUpgrade(JSONObject jsonObject) {
        return ItemBrief.getItemBrief4SavingCoveredList(jsonObject);
    }

}
