/*
 * Builds the JSON body for a "complain" command and pairs it with an empty ComplainResponse.
 * SessionId and ItemId are always written, while Type, Reason and MsgId are added only when they
 * are not null. Any JSON error, or a null header object, makes buildRequest return null.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ComplainRequest extends BaseRequest {
    
    private static final String COMPLAIN_CMD = "complain";
    private static final String TYPE_KEY = "Type";
    private static final String REASON_KEY = "Reason";
    /**
     * Public constant that callers can use; nothing in this class reads it.
     */
    public static final String UNDELIVERABLE = "undeliverable";

    public String sessionId;
    public String itemId;
    public String type;
    public String reason;
    public String msgId;

    private RequestHeader builder = new RequestHeader();

    @Override
    public final String buildRequest() {
        JSONObject root = builder.toJson();
        if (root != null) {
            try {
                root.put("Cmd", COMPLAIN_CMD);
                // Both ids are put even when null, and org.json drops a key whose value is null.
                root.put("SessionId", sessionId);
                root.put("ItemId", itemId);
                // Optional fields are left out of the body entirely when they are unset.
                if (type != null) {
                    root.put(TYPE_KEY, type);
                }
                if (reason != null) {
                    root.put(REASON_KEY, reason);
                }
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
        return new ComplainResponse();
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    private String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    private String getReason() {
        return reason;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final void setMsgId(String msgId) {
        this.msgId = msgId;
    }

}
