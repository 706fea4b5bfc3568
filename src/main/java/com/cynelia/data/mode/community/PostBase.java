/*
 * Extends PostBrief with post body, zone, like and reply data read from JSON. decodeJson lets the
 * superclass read its fields first, then fills these with opt lookups, so any missing key here
 * falls back to an empty string, zero or false instead of throwing. Only likeNum and liked have
 * setters; every other field changes only through decodeJson.
 */
package com.cynelia.data.mode.community;

import org.json.JSONException;
import org.json.JSONObject;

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
    public PostBase decodeJson(JSONObject json)
            throws JSONException {
        super.decodeJson(json);
        // The literal keys match the KEY_ constants above, so renaming a key in one place means
        // renaming it in both.
        this.content = json.optString("content", "");
        this.zoneName = json.optString("zoneName", "");
        this.zoneId = json.optString("zoneId", "");
        this.liked = json.optBoolean("liked", false);
        this.likeNum = json.optInt("likeNum", 0);
        this.replyNum = json.optInt("replyNum", 0);
        this.lastEditTime = json.optString("lastEditTime", "");
        // Returns this so the decode can be chained right after construction.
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

    public void setLikeNum(int value){
        this.likeNum = value;
    }

    public int getReplyNum(){
        return this.replyNum;
    }

    public String getLastEditTime(){
        return this.lastEditTime;
    }

    public void setLiked(boolean value){
        this.liked = value;
    }

    public String getZoneId(){
        return zoneId;
    }
}
