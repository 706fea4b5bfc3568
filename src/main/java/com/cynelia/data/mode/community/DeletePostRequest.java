/*
 * Sends a deletePost command with the post id and is answered by an empty DeletePostResponse.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删帖子服务. cmd=deletePost.
 * 
 */
public final class DeletePostRequest extends CommunityRequest {

    private final String cmdName = "deletePost";
    
    /**
     * 要删除的帖子. 
     */
    public String postId;
    
    @Override
    protected final void fillParams(JSONObject jsonObject) throws JSONException {
        // getItemId is not overridden here, so the command is written in fillParams rather than by
        // buildRequest.
        jsonObject.put(CommunityKeys.KEY_CMD, cmdName);
        // JSONObject.put with a null value removes the key, so an unset postId is left out.
        jsonObject.put(CommunityKeys.KEY_POST_ID, postId);
    }

    @Override
    protected final BaseResponse createResponse() {
        return new DeletePostResponse();
    }
    
    public final void setPostId(final String v) {
        postId = v;
    }

}
