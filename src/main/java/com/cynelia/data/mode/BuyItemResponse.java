/*
 * Reads the payment URL from the "Data" object of a buy-item reply. If "Data" or "Url" is absent,
 * the exception is only printed and url stays null, so callers check it before use.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuyItemResponse extends BaseResponse {
	
	public String url;

	@Override
	public final void parseResponse(JSONObject objectData){
		if (objectData != null) {
			try {
				JSONObject data = objectData.getJSONObject("Data");
				url = data.getString("Url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final String getUrl(){
		return url;
	}
}
