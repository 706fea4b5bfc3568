/*
 * Builds the JSON body for a "dealItem" command and creates a DealItemResponse for the reply.
 * ItemId, DidAgree, Message and SessionId are put on every build, and MsgId only when set. Unlike
 * most sibling requests, the header object is used without a null check before put is called on
 * it.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class DealItemRequest extends BaseRequest {
    
    public String itemId;
    /**
     * Defaults to false, so a request built without calling setDidAgree is sent as a refusal.
     */
    public boolean didAgree = false;
    /**
     * Private, with a private setter, so callers outside this class cannot set it.
     */
    private String message;
    public String sessionId;
    public String msgId;

    private RequestHeader builder = new RequestHeader();

    @Override
    public final String buildRequest() {
        JSONObject root = builder.toJson();
        try {
            root.put("Cmd", "dealItem");
            root.put("ItemId", itemId);
            // The boolean is always written, unlike the string fields, which org.json drops when
            // null.
            root.put("DidAgree", didAgree);
            root.put("Message", message);
            root.put("SessionId", sessionId);
            if (msgId != null) {
                root.put("MsgId", msgId);
            }
            return root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the stack trace is printed and a null body is returned.
            return null;
        }
    }

    @Override
    protected final BaseResponse createResponse() {
        return new DealItemResponse();
    }

    private String getItemId() {
        return itemId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    private boolean isDidAgree() {
        return didAgree;
    }

    public final void setDidAgree(boolean didAgree) {
        this.didAgree = didAgree;
    }

    private String getMessage() {
        return message;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setMsgId(String msgId) {
        this.msgId = msgId;
    }

}
