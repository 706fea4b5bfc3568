/*
 * Builds the JSON parameters for creating a post and pairs the request with an AddPostResponse.
 * The parameters are the command, zone, title and content, optional images, optional coordinates
 * and a free-item flag. Callers set the public fields directly or through the setters before
 * CommunityRequest.buildRequest calls fillParams. EditPostRequest reuses these fields and this
 * fillParams and changes only the command and the added post id.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPostRequest extends CommunityRequest {
    
    /**
     * Returned by getItemId, so it reaches the JSON both from buildRequest and from fillParams
     * below.
     */
    private final String cmdName = "addPost";
    
    private final String freeItemKey = "isFreeItemPost";
    
    /**
     * 发帖标题.
     */
    public String title;
    
    /**
     * 发帖内容.
     */
    public String content;
    
    /**
     * 图片列表.
     */
    public List images;
    
    /**
     * 发帖版块ID.
     */
    public String zoneId;
    
    /**
     * 发帖位置经度. 
     */
    public double longitude = CommunityKeys.NO_COORDINATE;
    
    /**
     * 发帖位置纬度.
     */
    public double latitude = CommunityKeys.NO_COORDINATE;
    
    /**
     * 是否是闲置发帖.
     */
    public boolean freeItemPost = false;

    @Override
    protected void fillParams(JSONObject jsonObject) throws JSONException {
        // buildRequest has already written this command; it is written again through getItemId
        // rather than cmdName, so EditPostRequest's override sends editPost here too.
        jsonObject.put(CommunityKeys.KEY_CMD, getItemId());
        
        jsonObject.put(CommunityKeys.KEY_ZONE_ID, zoneId);
        jsonObject.put(CommunityKeys.KEY_TITLE, title);
        jsonObject.put(CommunityKeys.KEY_CONTENT, content);
        
        // A null or empty image list leaves the images key out entirely rather than sending an
        // empty array.
        if (images != null && images.size() > 0) {
            jsonObject.put(CommunityKeys.KEY_IMAGES, new JSONArray(images));
        }
        
        // 经纬度.
        if (longitude != CommunityKeys.NO_COORDINATE && latitude != CommunityKeys.NO_COORDINATE) {
            jsonObject.put(CommunityKeys.KEY_LONGITUDE, longitude);
            jsonObject.put(CommunityKeys.KEY_LATITUDE, latitude);
        }
        
        // Always sent, so an unset request sends false.
        jsonObject.put(freeItemKey, freeItemPost);
    }
    
    @Override
    protected String getItemId() {
        return cmdName;
    }
    
    @Override
    protected BaseResponse createResponse() {
        return new AddPostResponse();
    }
    
    public final void setTitle(final String v) {
        title = v;
    }
    
    public final void setContent(final String v) {
        content = v;
    }
    
    public final void setImages(final List v) {
        images = v;
    }
    
    public final void setZoneId(final String v) {
        zoneId = v;
    }
    
    public final void setLongitude(final double v) {
        longitude = v;
    }
    
    public final void setLatitude(final double v) {
        latitude = v;
    }
    
    public final void setFreeItemPost(final boolean v) {
        freeItemPost = v;
    }
}
