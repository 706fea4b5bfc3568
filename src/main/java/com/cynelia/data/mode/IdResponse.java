/*
 * Reads the id string from the reply's Data object once the base parse has accepted the reply.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdResponse extends BaseResponse {
	
	public String id;
	
	@Override
	public final void parseResponse(JSONObject body) {
        JSONObject json = body;
        if (json != null) {
            try {
                // A missing Data object throws and is caught, leaving id null; a missing id key
                // gives an empty string from optString.
                JSONObject jsonData = json.getJSONObject("Data");
                id = jsonData.optString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	public final String getId() {
		return id;
	}

	private void setId(String id) {
		this.id = id;
	}
	
}
