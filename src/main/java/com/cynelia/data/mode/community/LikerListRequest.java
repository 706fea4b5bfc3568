/*
 * Requests one page of the users who liked a post, using the from offset and the limit page size,
 * and is answered by LikeListResponse.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞用户列表. cmd=likerList
 *
 */
public final class LikerListRequest extends CommunityRequest {

    private final String cmdName = "likerList";
    
    /**
     * 指定帖子.
     */
    public String postId;
    
    /**
     * 起始位置.
     */
    public int from;
    
    /**
     * 加载数目.
     */
    public int limit;
    
    @Override
    protected final void fillParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put(CommunityKeys.KEY_CMD, cmdName);
        jsonObject.put(CommunityKeys.KEY_POST_ID, postId);
        // from and limit are always sent; if the setters were never called, both go out as 0.
        jsonObject.put(CommunityKeys.KEY_FROM, from);
        jsonObject.put(CommunityKeys.KEY_LIMIT, limit);
    }

    @Override
    protected final BaseResponse createResponse() {
        return new LikeListResponse();
    }
    
    public final void setPostId(final String v) {
        postId = v;
    }
    
    public final void setFrom(final int v) {
        from = v;
    }
    
    public final void setLimit(final int v) {
        limit = v;
    }

}
