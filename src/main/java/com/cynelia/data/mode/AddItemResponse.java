package com.cynelia.data.mode;

import org.json.JSONObject;

/**
 * Reply of addItem: the id of the new item under Data.ItemId.
 */
public final class AddItemResponse extends BaseResponse {

    private static final String KEY_DATA = "Data";
    private static final String KEY_ITEM_ID = "ItemId";

    public String itemId;

    @Override
    protected void parseResponse(JSONObject response) {
        JSONObject data = response.optJSONObject(KEY_DATA);
        if (data != null) {
            itemId = data.optString(KEY_ITEM_ID, null);
        }
    }
}
