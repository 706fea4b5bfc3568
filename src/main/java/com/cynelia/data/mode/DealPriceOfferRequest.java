/*
 * Builds the JSON body for a "dealPriceOffer" command that answers an offer identified by msgId,
 * and creates a DealPriceOfferResponse for the reply. Every field is put unconditionally, and
 * org.json drops the null ones. The header object is used without a null check.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class DealPriceOfferRequest extends BaseRequest {
    public String sessionId;
    public String msgId;
    /**
     * Defaults to false, so the offer is declined unless setDidAgree(true) is called.
     */
    public boolean didAgree = false;
    /**
     * Private and set only through a private setter, so it cannot be filled from outside this
     * class.
     */
    private String message;
    

    private RequestHeader builder = new RequestHeader();

    @Override
    public final String buildRequest() {
        JSONObject root = builder.toJson();
        try {
            root.put("Cmd", "dealPriceOffer");
            // Unlike DealItemRequest, MsgId is written without a null check here, so a null msgId
            // simply leaves the key out.
            root.put("MsgId", msgId);
            root.put("DidAgree", didAgree);
            root.put("Message", message);
            root.put("SessionId", sessionId);
            return root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final BaseResponse createResponse() {
        return new DealPriceOfferResponse();
    }

    private String getMsgId() {
        return msgId;
    }

    public final void setMsgId(String msgId) {
        this.msgId = msgId;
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

}
