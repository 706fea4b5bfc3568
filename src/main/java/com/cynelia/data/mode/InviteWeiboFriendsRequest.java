/*
 * Builds the JSON body for the friend-invite command and names the response type that parses its
 * reply. Callers set the session and friend list, then the base class calls buildRequest, which
 * adds the command name, session and friends to the header JSON.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InviteWeiboFriendsRequest extends BaseRequest {
    
    private final String cmdName="inviteWeiboFriends";
    
    private final String friendsKey="Friends";
    
    public String sessionId;
    
    public String[] friends;

    /**
     * Header whose JSON becomes the base object that each build adds to.
     */
    private RequestHeader builder=new RequestHeader();
    
    @Override
    protected String buildRequest() {
        JSONObject object=builder.toJson();
        // If the header yields no JSON object, nothing is built and null is returned.
        if(null!=object){
            try {
                object.put("Cmd", cmdName);
                object.put("SessionId", sessionId);
                // A null array leaves the Friends key out; an empty array sends an empty JSON
                // array, and entries keep their order.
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
        // Also reached when a put throws, so callers must handle a null body.
        return null;
    }

    @Override
    protected BaseResponse createResponse() {
        return new InviteWeiboFriendsResponse();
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
