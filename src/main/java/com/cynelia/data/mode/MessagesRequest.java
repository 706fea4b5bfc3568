/*
 * Builds the JSON body of the "messages" command: the RequestHeader fields plus paging values and
 * the session id. The server reply is parsed as a MessageListResponse.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class MessagesRequest extends BaseRequest {
    /**
     * -1 means not set. Offset is left out of the request at -1, but Limit is always written, so
     * an unset limit goes out as -1.
     */
    public int limit = -1;
    public int offset = -1;
    private RequestHeader requestBuilder = new RequestHeader();
    public String sessionId;

    @Override
    public final String buildRequest() {
        // toJson is used without a null check here, unlike in the other requests built on
        // RequestHeader.
        JSONObject data = this.requestBuilder.toJson();
        String ret = null;
        try {
            data.put("Cmd", "messages");
            if (this.offset != -1) {
                data.put("Offset", this.offset);
            }
            data.put("Limit", this.limit);
            data.put("SessionId", this.sessionId);
            ret = data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected final BaseResponse createResponse() {
        return new MessageListResponse();
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    private int getLimit() {
        return this.limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    private String getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
