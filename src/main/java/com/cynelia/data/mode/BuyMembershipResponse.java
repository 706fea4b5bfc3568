/*
 * Parses a membership purchase reply: the required "Url" inside "Data" and an optional "ItemId".
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuyMembershipResponse extends BaseResponse {
	
	public String url;
	private String itemId;

	@Override
	public final void parseResponse(JSONObject objectData){
		if (objectData != null) {
			try {
				JSONObject data = objectData.getJSONObject("Data");
				// If Url is missing, the exception skips the next line, so itemId also stays
				// unset. optString gives an empty string when ItemId is absent.
				url = data.getString("Url");
				itemId = data.optString("ItemId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private String getItemId(){
		return itemId;
	}
	
	public final String getUrl(){
		return url;
	}
}
