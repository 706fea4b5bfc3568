/*
 * Builds the JSON body for the Weibo promotion command: the header JSON plus command name,
 * session, item id and an optional friend list. The steps match the friend-invite request, with an
 * item id added. Callers fill the fields through setters before the base class calls buildRequest,
 * and RequireWeiboPromotionResponse is created for the reply.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequireWeiboPromotionRequest extends BaseRequest {
    
    private final String cmdName="requireWeiboPromotion";
    
    private final String friendsKey="Friends";
    
    /**
     * Header whose JSON each build starts from.
     */
    private RequestHeader builder=new RequestHeader();
    
    public String itemId;
    
    public String sessionId;
    
    public String[] friends;

    @Override
    protected String buildRequest() {
        JSONObject object=builder.toJson();
        // When the header gives no JSON object, the build stops and null is returned.
        if(null!=object){
            try {
                object.put("Cmd", cmdName);
                // org.json removes a key given a null value, so an unset session or item id is
                // left out.
                object.put("SessionId", sessionId);
                object.put("ItemId", itemId);
                // Friends is sent only for a non-null array; an empty array gives an empty JSON
                // array, and ["a","b"] becomes ["a","b"] in the same order.
                if(null!=friends){
                    JSONArray array=new JSONArray();
                    for(int i=0;i<friends.length;i++){
                        array.put(friends[i]);
                    }
                    object.put(friendsKey, array);
                }
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
        }
        // Also reached when any put throws JSONException, so a null return means no body was
        // built.
        return null;
    }

    @Override
    protected BaseResponse createResponse() {
        return new RequireWeiboPromotionResponse();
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
     * @return the friends
     */
    @SuppressWarnings("unused")
    private String[] getFriends() {
        return friends;
    }

    /**
     * @param friends the friends to set
     */
    public void setFriends(String[] friends) {
        this.friends = friends;
    }

  
}
