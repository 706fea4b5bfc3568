/*
 * Builds the JSON body for a "getCatInfo" command, passing the client's stored update time, and
 * creates a GetCatInfoResponse for the category list. A null header object or a JSON error makes
 * buildRequest return null.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetCatInfoRequest extends BaseRequest {

    public static final String GET_CAT_INFO_CMD = "getCatInfo";
    public static final String UPDATE_TIME_KEY = "UpdateTime";

    public String sessionId;
    public String updateTime;

    private RequestHeader builder = new RequestHeader();


    @Override
    public final String buildRequest() {
        final JSONObject root = this.builder.toJson();
        if (root != null) {
            try {
                root.put("Cmd", GET_CAT_INFO_CMD);
                root.put("SessionId", sessionId);
                // UpdateTime is always put; when it is null, org.json omits the key, so the
                // request carries no time.
                root.put(UPDATE_TIME_KEY, updateTime);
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
        return new GetCatInfoResponse();
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
