/*
 * Reads the new post's id from the response's Data object, which CommunityDataResponse passes to
 * checkUpgrade; postId stays null when the key is absent.
 */
package com.cynelia.data.mode.community;

import org.json.JSONObject;

public final class AddPostResponse extends CommunityDataResponse {
    
    private final String KEY_POST_ID = "postId";
    
    /**
     * 成功发帖之后的帖子ID.
     */
    public String postId;

    @Override
    protected final void checkUpgrade(final JSONObject result) {
        postId = result.optString(KEY_POST_ID, null);
    }
    
    public final String getPostId() {
        return postId;
    }
}
