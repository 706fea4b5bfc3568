/*
 * Sends a likePost command with the post id, the liked flag and a source string, and is answered
 * by LikePostResponse.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赞.
 *
 */
public final class LikePostRequest extends CommunityRequest {

    private final String cmdName = "likePost";
    
    /**
     * Written under a capitalized key, unlike the lower-case keys taken from CommunityKeys.
     */
    private static final String KEY_SOURCE = "Source";
    
    // 来源.
    public String source;
    
    /**
     * 被赞的帖子.
     */
    public String postId;
    
    /**
     * 是否赞.
     */
    public boolean liked;
    
    @Override
    protected final void fillParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put(CommunityKeys.KEY_CMD, cmdName);
        jsonObject.put(CommunityKeys.KEY_POST_ID, postId);
        // liked is always written, so an unset request sends false.
        jsonObject.put(CommunityKeys.KEY_LIKED, liked);
        // A null source removes the key rather than sending a null value.
        jsonObject.put(KEY_SOURCE, source);
    }

    @Override
    protected final BaseResponse createResponse() {
        return new LikePostResponse();
    }

    public final void setPostId(final String v) {
        postId = v;
    }
    
    public final void setLiked(final boolean v) {
        liked = v;
    }

    public final void setSource(final String v) {
        source = v;
    }
}
