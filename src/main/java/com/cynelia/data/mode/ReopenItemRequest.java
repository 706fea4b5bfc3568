/*
 * Builds the reopenItem command with item and session ids and expects a ReopenItemResponse; its
 * fields are private and set only through setters.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新发布商品
 */
public final class ReopenItemRequest extends BaseRequest {

    private RequestHeader requestHeader = new RequestHeader();

    private String itemId;
    private String sessionId;

    @Override
    public final String buildRequest() {
        JSONObject json = requestHeader.toJson();
        String result = null;
        try {
            json.put("Cmd", "reopenItem");
            json.put("ItemId", itemId);
            // A null value drops the key, since put with null removes the mapping.
            json.put("SessionId", sessionId);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when a put throws JSONException.
        return result;
    }

    @Override
    protected final BaseResponse createResponse() {
        return new ReopenItemResponse();
    }

    private String getItemId() {
        return itemId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    private String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
