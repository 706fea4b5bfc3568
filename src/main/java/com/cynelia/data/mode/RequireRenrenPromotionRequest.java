/*
 * Builds the requireRenrenPromotion command body by adding Cmd, SessionId, ItemId and an optional
 * Friends array to the RequestHeader JSON; RequireRenrenPromotionResponse handles the reply.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequireRenrenPromotionRequest extends BaseRequest {
    private final String commandName = "requireRenrenPromotion";

    private final String keyFriends = "Friends";

    private RequestHeader requestBuilder = new RequestHeader();
    public String itemId;
    public String[] friends;
    public String sessionId;
	@Override
	protected String buildRequest() {
		String requestString = null;
		JSONObject jsonRequest = requestBuilder.toJson();
		try {
            jsonRequest.put("Cmd", commandName);
            // A null sessionId or itemId makes org.json remove the key rather than write null, so
            // the body lacks it without any error.
            jsonRequest.put("SessionId", sessionId);
            jsonRequest.put("ItemId", itemId);
            // When friends is null, no Friends key is written; otherwise every element is appended
            // in array order, and an empty array sends an empty list.
            if(friends != null) {
                JSONArray friendsArray = new JSONArray();
                for(int i = 0; i < friends.length;i++) {
                	friendsArray.put(friends[i]);
                }
                jsonRequest.put(keyFriends, friendsArray);
            }

            // Only reached when every put succeeded; after a JSONException is logged, the method
            // returns null.
            requestString = jsonRequest.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestString;
	}

	@Override
	protected BaseResponse createResponse() {
		return new RequireRenrenPromotionResponse();
	}

	private String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	private String[] getFriends() {
		return friends;
	}

	public void setFriends(String[] friends  ) {
		this.friends = friends;
	}

	private String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
