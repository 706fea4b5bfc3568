/*
 * Extends the zone data request so its parameters also carry a filter entry set to active, written
 * after the parent request has filled its own parameters.
 */
package com.cynelia.data.mode.community;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActiveFilterRequest extends ZoneDataRequest {

    private final String filterKey = "filter";
    private final String activeValue = "active";
        
    @Override
    protected final void fillParams(final JSONObject jsonObject) throws JSONException {
        super.fillParams(jsonObject);
        jsonObject.put(filterKey, activeValue);
    }
}
