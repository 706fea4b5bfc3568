package com.cynelia.data.mode.community;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post fields shared by the community post types, read on top of what PostBrief decodes.
 */
public abstract class PostBase extends PostBrief {
    private static final long serialVersionUID = 1L;
    private static final String KEY_REPLY_NUM = "replyNum";
    private static final String KEY_LAST_EDIT_TIME = "lastEditTime";
    private static final String KEY_LIKE_NUM = "likeNum";
    private static final String KEY_ZONE_NAME = "zoneName";
    private String content;
    private String zoneId;
    private String zoneName;
    private int likeNum;
    private int replyNum;
    private String lastEditTime;
    private boolean liked;

    @Override
    public PostBase decodeJson(JSONObject paramJSONObject)
            throws JSONException {
        // Base fields are decoded first; this class then adds its own fields from the same object.
        super.decodeJson(paramJSONObject);
        // Every field here is optional. An absent key gives "", 0 or false instead of throwing.
        this.content = paramJSONObject.optString("content", "");
        this.zoneName = paramJSONObject.optString("zoneName", "");
        this.zoneId = paramJSONObject.optString("zoneId", "");
        this.liked = paramJSONObject.optBoolean("liked", false);
        this.likeNum = paramJSONObject.optInt("likeNum", 0);
        this.replyNum = paramJSONObject.optInt("replyNum", 0);
        this.lastEditTime = paramJSONObject.optString("lastEditTime", "");
        return this;
    }

    public String getContent(){
        return this.content;
    }

    public String getZoneName(){
        return this.zoneName;
    }

    public boolean isLiked(){
        return this.liked;
    }

    public int getLikeNum(){
        return this.likeNum;
    }

    /**
     * These two setters change only this local copy, for example after a like toggle.
     */
    public void setLikeNum(int paramInt){
        this.likeNum = paramInt;
    }

    public int getReplyNum(){
        return this.replyNum;
    }

    public String getLastEditTime(){
        return this.lastEditTime;
    }

    public void setLiked(boolean paramBoolean){
        this.liked = paramBoolean;
    }

    public String getZoneId(){
        return zoneId;
    }
}
