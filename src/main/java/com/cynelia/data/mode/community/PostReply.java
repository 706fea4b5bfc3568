/*
 * Models one reply to a post, decoded by decodeJson and reused by ReplyViews.parseReplies and
 * MyReplyInfo. replyId, postId and the owner object are required. The remaining fields fall back
 * to empty strings, 0 or false. Images are decoded one by one and malformed image entries are
 * dropped, and getLargeImageUrls turns the kept images into a list of large-size URLs.
 */
package com.cynelia.data.mode.community;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区评论.
 *
 */
public final class PostReply {
    
    private static final String KEY_FLOOR_NUM = "floorNum";
    private static final String KEY_IS_TOP_POST = "isTopPost";
    private static final String KEY_IS_DELETED = "isDeleted";
    
    /**
     * 评论ID.
     */
    public String replyId;
    
    /**
     * 被评论帖子.
     */
    public String postId;
    
    /**
     * 评论所有者.
     */
    public VeryBriefUserInfo owner;
    
    /**
     * 评论时间.
     */
    public String time;
    
    /**
     * 楼层号.
     */
    public int floorNum;
    
    /**
     * 回复内容.
     */
    public String content;
    
    /**
     * 引用内容.
     */
    public String quote;
    
    /**
     * Zone名称.
     */
    public String zoneName;
    
    /**
     * Zone Id.
     */
    public String zoneId;
    
    /**
     * Set from isTopPost; false when the key is absent.
     */
    public boolean topPost;
    
    /**
     * 该评论已删除.
     */
    public boolean deleted;
    
    /**
     * 评论中的图片. List<ImageUrl>. 
     */
    public List images;

    public static PostReply newInstance() {
        return new PostReply();
    }

    /**
     * Post Reply. (FromJSONObject)
     */
    public final PostReply decodeJson(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when replyId or postId is missing, so callers such as
        // ReplyViews.parseReply drop the whole reply; a numeric id is accepted and stored in its
        // string form.
        replyId = jsonObject.getString(CommunityKeys.KEY_REPLY_ID);
        postId = jsonObject.getString(CommunityKeys.KEY_POST_ID);
        
        // The owner object is required too: a missing owner, or one without UserId, makes
        // decodeJson throw.
        owner = VeryBriefUserInfo.newInstance()
                .decodeJson(jsonObject.getJSONObject(CommunityKeys.KEY_OWNER));
        
        time = jsonObject.optString(CommunityKeys.KEY_TIME, "");
        // Falls back to 0 when floorNum is absent or not numeric.
        floorNum = jsonObject.optInt(KEY_FLOOR_NUM, 0);
        
        content = jsonObject.optString(CommunityKeys.KEY_CONTENT, "");
        quote = jsonObject.optString(CommunityKeys.KEY_QUOTE, "");
        zoneName = jsonObject.optString(CommunityKeys.KEY_ZONE_NAME, "");
        zoneId = jsonObject.optString(CommunityKeys.KEY_ZONE_ID, "");
        
        topPost = jsonObject.optBoolean(KEY_IS_TOP_POST, false);
        deleted = jsonObject.optBoolean(KEY_IS_DELETED, false);
        
        // 解析图片信息.  
        JSONArray imagesArray = jsonObject.optJSONArray(CommunityKeys.KEY_IMAGES);
        // With no images array, images stays null rather than empty, and getLargeImageUrls then
        // returns null.
        if (imagesArray != null) {
            images = decodeImages(imagesArray);
        }
        
        return this;
    }
    
    /**
     * 转换图片. JSONArray ==> List<ImageUrl>.
     */
    private List decodeImages(final JSONArray jsonArray) throws JSONException {
        // A capacity of 4 is only a starting size; more images still fit.
        List imageList = new ArrayList(4);
        
        final int count = jsonArray.length();
        for (int index= 0; index < count; ++index) {
            // getJSONObject throws for a non-object element and that error leaves decodeJson; only
            // errors inside ImageUrl decoding are caught, by decodeImage.
            ImageUrl thisImage = decodeImage(jsonArray.getJSONObject(index));
            if (thisImage != null) {
                imageList.add(thisImage);
            }
        }
        
        return imageList;
    }

    /**
     * 转换图片. JSONObject ==> ImageUrl.
     */
    private static ImageUrl decodeImage(final JSONObject jsonObject) {
        // Stays null when ImageUrl decoding throws, so decodeImages skips that entry after the
        // trace is printed.
        ImageUrl image = null;
        try {
            image = ImageUrl.newInstance().decodeJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    public final String getReplyId() {
        return replyId;
    }

    public final String getPostId() {
        return postId;
    }

    public final VeryBriefUserInfo getOwner() {
        return owner;
    }

    public final String getTime() {
        return time;
    }

    public final int getFloorNum() {
        return floorNum;
    }

    public final String getContent() {
        return content;
    }

    public final String getQuote() {
        return quote;
    }

    public final String getZoneName() {
        return zoneName;
    }

    public final String getZoneId() {
        return zoneId;
    }

    public final boolean isTopPost() {
        return topPost;
    }

    public final boolean isDeleted() {
        return deleted;
    }

    public final List getImages() {
        return images;
    }
    
    /**
     * 获得图片的 Large URL.
     */
    public final List getLargeImageUrls() {
        // Returns null when images was never decoded; otherwise the list can be shorter than
        // images because null large URLs are skipped, e.g. three images with one missing large URL
        // give two URLs.
        if (images != null) {
            final int count = images.size();
            List urlList = new ArrayList(count);
            
            for (int index = 0; index < count; ++index) {
                // The cast relies on images holding only ImageUrl objects, as decodeImages
                // produces.
                ImageUrl image = (ImageUrl) images.get(index);
                String imageUrl = image.getLargeUrl();
                
                if (imageUrl != null) {
                    urlList.add(imageUrl);
                }
            }
            
            return urlList;
        }
        return null;
    }
}
