/*
 * Requests a special list with optional location, adds a Special key when one is set, and parses
 * replies as TopicCategoryResponse.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpecialListRequest extends LocationListRequest {

    public String special = null;

    @Override
    protected final void putExtraParams(JSONObject json) throws JSONException {
        // Called first so the location and distance keys are written along with Special.
        super.putExtraParams(json);

        if (special != null)
        {
            json.put("Special", special);
        }
    }

    @Override
    protected final BaseResponse createResponse() {
        return new TopicCategoryResponse();
    }

    /**
     * 设置special
     * @param special
    */
    public final void setSpecial(String special) {
        this.special = special;
    }
}
