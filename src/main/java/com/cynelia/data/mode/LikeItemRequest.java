/*
 * Builds the JSON body for the like-item command, with item id, session id and an optional source
 * added to the header JSON. The header is public and also takes a token through setToken, so
 * callers can set header fields before the base class calls buildRequest. LikeItemResponse parses
 * the reply.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class LikeItemRequest extends BaseRequest {
    
    /**
     * Key used only when a source has been set.
     */
    private static final String sourceKey="Source";
    
    public RequestHeader requestBuilder=new RequestHeader();

    /**
     * 要收藏的商品id
     */
    public String itemId;
    
    /**
     * session id
     */
    public String sessionId;
    
    public  String source;


    @Override
    public String buildRequest() {
        JSONObject json=requestBuilder.toJson();
        // org.json drops a key whose value is null, so an unset itemId or sessionId is simply
        // absent from the body.
        try {
            json.put("Cmd", "likeItem");
            json.put("ItemId", itemId);
            json.put("SessionId", sessionId);
            // Source is optional; leaving it null sends no Source key.
            if(null!=source){
                json.put(sourceKey, source);
            }
            String jstr=json.toString();
            
            return jstr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Reached only when a put throws, so the caller gets null rather than a body.
        return null;
    }

    @Override
    protected BaseResponse createResponse() {
        return new LikeItemResponse();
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
    public void setToken(String token) {
        // Writes into the shared header, so the token appears in every later build of this
        // request.
        requestBuilder.requestId=token;
    }

    /**
     * @return the source
     */
    @SuppressWarnings("unused")
    private String getSource() {
        return source;
    }

    /**
     * @param source the source to set
     */
    public void setSource(String source) {
        this.source = source;
    }


}
