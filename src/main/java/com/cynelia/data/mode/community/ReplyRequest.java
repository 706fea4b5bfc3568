/*
 * Sends a reply command and is answered by ReplyResponse. It carries the target post id and/or
 * reply id when set, the content, an optional position and optional images.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReplyRequest extends CommunityRequest {

    private final String cmdName = "reply";
    
    /**
     * 发表回复的帖子.
     */
    public String postId;
    
    /**
     * 被回复的评论.
     */
    public String replyId;
    
    /**
     * 回复内容.
     */
    public String content;
    
    /**
     * 位置 - 经纬度.
     */
    public double longitude = CommunityKeys.NO_COORDINATE;
    public double latitude = CommunityKeys.NO_COORDINATE;

    /**
     * 回复中的图片列表.
     */
    public List images;
    
    @Override
    protected final void fillParams(JSONObject jsonObject) throws JSONException {
        // getItemId is not overridden here, so the command is written in fillParams.
        jsonObject.put(CommunityKeys.KEY_CMD, cmdName);
        
        // postId and replyId are each added only when not null, so either id, or both, can be
        // sent.
        if (postId != null) {
            jsonObject.put(CommunityKeys.KEY_POST_ID, postId);
        }
        
        if (replyId != null) {
            jsonObject.put(CommunityKeys.KEY_REPLY_ID, replyId);
        }
        
        // Always put; a null content removes the key instead of sending a null value.
        jsonObject.put(CommunityKeys.KEY_CONTENT, content);
        
        // Both coordinates must differ from NO_COORDINATE; e.g. longitude 121.5 with latitude
        // still at -999 sends neither value.
        if (longitude != CommunityKeys.NO_COORDINATE 
                && latitude != CommunityKeys.NO_COORDINATE) {
            jsonObject.put(CommunityKeys.KEY_LONGITUDE, longitude);
            jsonObject.put(CommunityKeys.KEY_LATITUDE, latitude);
        }
        
        // A null or empty list is left out; otherwise a JSONArray is built from the list under the
        // images key.
        if (images != null && images.size() > 0) {
            JSONArray jsonArray = new JSONArray(images);
            jsonObject.put(CommunityKeys.KEY_IMAGES, jsonArray);
        }
    }

    @Override
    protected final BaseResponse createResponse() {
        return new ReplyResponse();
    }
    
    public final void setPostId(final String v) {
        postId = v;
    }
    
    public final void setReplyId(final String v) {
        replyId = v;
    }
    
    public final void setContent(final String v) {
        content = v;
    }
    
    public final void setLongitude(final double v) {
        longitude = v;
    }
    
    public final void setLatitude(final double v) {
        latitude = v;
    }
    
    public final void setImages(final List v) {
        images = v;
    }
}
