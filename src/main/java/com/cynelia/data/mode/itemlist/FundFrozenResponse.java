/*
 * Parses the frozen-fund list by handing each entry to the matching ItemBrief factory; entries it
 * returns null for are dropped.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;

import org.json.JSONObject;

/**
 *  用户在冻结期内冻结资金的条目列表
 *
 */
public final class FundFrozenResponse extends ItemListResponse {

    @Override
    protected final ItemBrief checkUpgrade(JSONObject jsonObject) {
        return ItemBrief.getItemBrief4FundFrozenList(jsonObject);
    }

}
