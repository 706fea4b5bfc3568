/*
 * Reuses every AddPostRequest field but sends the editPost command plus the id of the post being
 * changed.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class EditPostRequest extends AddPostRequest {

    private final String cmdName2 = "editPost";
    
    /**
     * 需要修改内容的帖子ID.
     */
    public String postId;
    
    /**
     * AddPostRequest.fillParams writes getItemId() as the command, so this override alone switches
     * the inherited parameters to editPost.
     */
    @Override
    protected final String getItemId() {
        return cmdName2;
    }

    @Override
    protected final void fillParams(JSONObject jsonObject) throws JSONException {
        super.fillParams(jsonObject);
        // Added after the inherited fields; a null postId removes the key.
        jsonObject.put(CommunityKeys.KEY_POST_ID, postId);
    }

    @Override
    protected final BaseResponse createResponse() {
        return new EditPostResponse();
    }
    
    public final void setPostId(final String v) {
        postId = v;
    }
}
