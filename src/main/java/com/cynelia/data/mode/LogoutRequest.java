/*
 * Builds the JSON body for the logout command by adding the session, source and optional client id
 * to the header JSON. Setters fill the fields before the base class calls buildRequest, and
 * LogoutResponse is created for the reply.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutRequest extends BaseRequest {
    
    public static final String logoutCmd="logout";
    
    /**
     * Fields start null, so anything left unset is not sent.
     */
    public  String sessionId=null;
    
    public  String clientId=null;
    
    public  String source=null;
    
    private RequestHeader builder=new RequestHeader();

    @Override
    public String buildRequest() {
        JSONObject object=builder.toJson();
        // If the header yields no JSON object, no body is built and null is returned.
        if(null!=object){
            try {
                object.put("Cmd", logoutCmd);
                object.put("SessionId", sessionId);
                // Source is put on every build, but org.json removes a key given a null value, so
                // an unset source sends nothing.
                object.put("Source", source);
                // ClientId is added only when set.
                if(null!=clientId){
                    object.put("ClientId", clientId);
                }
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
        }
        // Also reached when a put throws, so callers must accept a null body.
        return null;
    }

    @Override
    protected BaseResponse createResponse() {
        return new LogoutResponse();
    }

    /**
     * @param sessionId the sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return the clientId
     */
    @SuppressWarnings("unused")
    private String getClientId() {
        return clientId;
    }

    /**
     * @param clientId the clientId to set
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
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
