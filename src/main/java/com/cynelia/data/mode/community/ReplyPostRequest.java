package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply that also names the user replied to. The other keys are those of ReplyRequest, which
 * writes them.
 */
public final class ReplyPostRequest extends CommunityRequest {

    private final String replyToUserIdKey = "replyToUserId";

    public String postId;
    public String replyId;
    public String replyToUserId;
    public String content;
    public List images;

    @Override
    protected final void fillParams(JSONObject jsonObject) throws JSONException {
        ReplyRequest reply = new ReplyRequest();
        reply.postId = postId;
        reply.replyId = replyId;
        reply.content = content;
        reply.images = images;
        reply.fillParams(jsonObject);
        // A null id leaves the key out.
        jsonObject.put(replyToUserIdKey, replyToUserId);
    }

    @Override
    protected final BaseResponse createResponse() {
        return new ReplyResponse();
    }
}
