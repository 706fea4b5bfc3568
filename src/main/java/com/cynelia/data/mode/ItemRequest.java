/*
 * Community request that adds the ItemId field to the JSON and expects an ItemResponse.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemRequest extends CommunityRequest {
	
    private final String itemIdKey = "ItemId";

	public String itemId;

    private final String cmdValue = "omit";

	@Override
	protected final String getItemId() {
		// Returns the fixed string omit, not the itemId field; the item id reaches the JSON only
		// through fillParams.
		return cmdValue;
	}

	@Override
    protected final void fillParams(JSONObject json) throws JSONException {
		json.put(itemIdKey, itemId);
    }

	@Override
	protected final BaseResponse createResponse() {
		return new ItemResponse();
	}

	public final void setItemId(String itemId) {
		this.itemId = itemId;
	}

}
