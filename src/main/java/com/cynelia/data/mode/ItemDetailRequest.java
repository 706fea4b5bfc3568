/*
 * Builds the JSON body for the item-detail command from the header JSON plus item and session ids,
 * and pairs it with ItemDetailResponse for the reply. The header is a per-instance object, so a
 * token stored through setToken shows up in later builds of the same request.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemDetailRequest extends BaseRequest {
    
    private RequestHeader builder=new RequestHeader();
    
    public String itemId;
    
    public String sessionId;

    @Override
    public String buildRequest() {
        // Unlike the sibling requests, the header result is used without a null check.
        JSONObject json=builder.toJson();
        // With org.json, putting a null value removes the key, so an unset itemId or sessionId is
        // left out of the body.
        try {
            json.put("Cmd", "itemDetail");
            json.put("ItemId", itemId);
            json.put("SessionId", sessionId);
            String jstr=json.toString();
            
            return jstr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Null is returned only when a put throws JSONException.
        return null;
    }

    @Override
    protected BaseResponse createResponse() {
        return new ItemDetailResponse();
    }

    /**
     * @return the itemId
     */
    @SuppressWarnings("unused")
    private String getItemId() {
        return itemId;
    }

    /**
     * @param itemId the itemId to set
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * @return the sessionId
     */
    @SuppressWarnings("unused")
    private String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId the sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @param token the token to set
     */
    @SuppressWarnings("unused")
    private final void setToken(String token) {
        // Stores the token as the header's requestId, on the same header buildRequest reads.
        builder.requestId=token;
    }

}
