/*
 * Builds the JSON body for a "getProfile" command, which carries only the session id, and creates
 * a GetProfileResponse that parses and stores the profile. A null header object or a JSON error
 * makes buildRequest return null.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetProfileRequest extends BaseRequest {

    public String sessionId = null;
    
    private RequestHeader builder = new RequestHeader();
    
    @Override
    protected final BaseResponse createResponse() {
        return new GetProfileResponse();
    }

    @Override
    public final String buildRequest() {
        JSONObject root = builder.toJson();
        if (root != null) {
            try {
                root.put("Cmd", "getProfile");
                // Put even when null, in which case org.json leaves SessionId out of the body.
                root.put("SessionId", this.sessionId);
                return root.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
    
    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
