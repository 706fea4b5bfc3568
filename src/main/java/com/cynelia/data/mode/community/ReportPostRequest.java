/*
 * Sends a reportPost command with the post id and is answered by an empty ReportPostResponse.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportPostRequest extends CommunityRequest {
    
    private final String cmdName = "reportPost";
    
    /**
     * 被举报的帖子.
     */
    public String postId;
    
    @Override
    protected final void fillParams(JSONObject jsonObject) throws JSONException {
        // getItemId is not overridden here, so the command is written in fillParams instead of by
        // buildRequest.
        jsonObject.put(CommunityKeys.KEY_CMD, cmdName);
        // A null postId removes the key.
        jsonObject.put(CommunityKeys.KEY_POST_ID, postId);
    }

    @Override
    protected final BaseResponse createResponse() {
        return new ReportPostResponse();
    }
    
    public final void setPostId(final String v) {
        postId = v;
    }
}
