/*
 * Builds the JSON body for a "deleteItem" command from a session id and an item id, and creates a
 * DeleteItemResponse for the reply. buildRequest is protected here, so only the request machinery
 * or subclasses can call it.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteItemRequest extends BaseRequest {

    private static final String DELETE_CMD = "deleteItem";

    public String sessionId;
    public String itemId;

    private RequestHeader builder = new RequestHeader();


    @Override
    protected final String buildRequest() {
        JSONObject root = builder.toJson();
        if (root != null) {
            try {
                root.put("Cmd", DELETE_CMD);
                // Both ids are put unconditionally; a null one is left out of the body by
                // org.json.
                root.put("SessionId", sessionId);
                root.put("ItemId", itemId);
                return root.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Reached when the header builder returns no object.
        return null;
    }

    @Override
    protected final BaseResponse createResponse() {
        return new DeleteItemResponse();
    }

    private String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private String getItemId() {
        return itemId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

}
