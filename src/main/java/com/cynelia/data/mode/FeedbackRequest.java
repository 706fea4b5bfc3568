package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "feedback" about an item: a quick one with no text, or content with a tag.
 */
public final class FeedbackRequest extends BaseRequest {

    public String sessionId;
    public String itemId;
    public boolean quick;
    public String content;
    public String tag;

    private RequestHeader requestHeader = new RequestHeader();

    /**
     * Content and tag go out only for a full feedback; null values leave their key out.
     */
    @Override
    protected final String buildRequest() {
        String result = null;
        JSONObject json = requestHeader.toJson();
        try {
            json.put("Cmd", "feedback");
            json.put("SessionId", sessionId);
            json.put("ItemId", itemId);
            json.put("Quick", quick);
            if (!quick) {
                json.put("Content", content);
                json.put("Tag", tag);
            }
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final BaseResponse createResponse() {
        return new EmptyResponse();
    }
}
