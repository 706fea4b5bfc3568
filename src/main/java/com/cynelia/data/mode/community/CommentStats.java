/*
 * Holds post, reply and like counts decoded from a JSON object, each falling back to 0 when the
 * key is missing or not numeric.
 */
package com.cynelia.data.mode.community;

import org.json.JSONObject;

/**
 * 社区统计信息.
 *
 */
public final class CommentStats {
    private static final String KEY_POST_COUNT = "postCount";
    private static final String KEY_REPLY_COUNT = "replyCount";
    private static final String KEY_LIKE_COUNT = "likeCount";
    
    private int postCount;
    private int replyCount;
    private int likeCount;
    
    private static CommentStats newInstance() {
        return new CommentStats();
    }
    
    /**
     * Fills the fields in place and returns this, so it chains after newInstance().
     */
    private CommentStats decodeJson(JSONObject jsonObject) {
        postCount = jsonObject.optInt(KEY_POST_COUNT, 0);
        replyCount = jsonObject.optInt(KEY_REPLY_COUNT, 0);
        likeCount = jsonObject.optInt(KEY_LIKE_COUNT, 0);
        
        return this;
    }

    private int getPostCount() {
        return postCount;
    }

    private int getReplyCount() {
        return replyCount;
    }

    private int getLikeCount() {
        return likeCount;
    }
    
}
