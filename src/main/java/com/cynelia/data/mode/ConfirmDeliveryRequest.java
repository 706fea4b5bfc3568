/*
 * Builds the JSON body for a "confirmDelivery" command and creates a ConfirmDeliveryResponse for
 * the reply. SessionId and ItemId are always written, and MsgId only when set. A null header
 * object or a JSON error makes buildRequest return null.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfirmDeliveryRequest extends BaseRequest {
    
    private static final String CONFIRM_CMD = "confirmDelivery";

    public String sessionId;
    public String itemId;
    public String msgId;

    /**
     * Each request owns its own header builder, which supplies the base object for the body.
     */
    private RequestHeader builder = new RequestHeader();

    @Override
    public final String buildRequest() {
        JSONObject root = this.builder.toJson();
        if (root != null) {
            try {
                root.put("Cmd", CONFIRM_CMD);
                // Put even when null, in which case org.json leaves the key out.
                root.put("SessionId", sessionId);
                root.put("ItemId", itemId);
                // MsgId is optional and is omitted rather than sent empty.
                if (msgId != null) {
                    root.put("MsgId", msgId);
                }
                return root.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    @Override
    protected final BaseResponse createResponse() {
        return new ConfirmDeliveryResponse();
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

    public final void setMsgId(String msgId) {
        this.msgId = msgId;
    }

}
