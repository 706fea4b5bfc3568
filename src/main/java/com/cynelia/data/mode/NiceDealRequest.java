/*
 * Builds the niceDeal command body with session and item ids over the shared header and expects a
 * NiceDealResponse.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class NiceDealRequest extends BaseRequest {
	
	private static final String COMMAND_NAME = "niceDeal";
	
	private RequestHeader requestHeader = new RequestHeader();
	public String sessionId;
	public String itemId;
	
	@Override
	public final String buildRequest() {
		String result = null;
		JSONObject json = requestHeader.toJson();
		if (json != null) {
			try {
				json.put("Cmd", COMMAND_NAME);
				json.put("SessionId", sessionId);
				// A null id drops its key, since put with a null value removes the mapping.
				json.put("ItemId", itemId);
				result = json.toString();
			} catch (JSONException e) {
			    e.printStackTrace();
			}
		}
		// Null when a put throws JSONException, so the caller receives no body.
		return result;
	}
	
	@Override
	protected final BaseResponse createResponse() {
		return new NiceDealResponse();
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final void setItemId(String itemId) {
		this.itemId = itemId;
	}

}
