/*
 * Holds the string keys for the JSON that the community requests write and the community models
 * read, plus a few shared values. NO_COORDINATE is -999, outside both the longitude range [-180,
 * 180] and the latitude range [-90, 90], so AddPostRequest and ReplyRequest treat it as no
 * position and omit coordinates. NearbyZoneList uses DEFAULT_COUNT as the starting capacity of its
 * list, not as a size limit. FROM_PREFIX is the label ReplyViews puts in front of a source name
 * before colouring the two parts.
 */
package com.cynelia.data.mode.community;

/**
 * 常量.
 */
public final class CommunityKeys {
    
    /**
     * 请求字段.
     */
    public static final String KEY_CMD = "Cmd";
    public static final String KEY_SESSION_ID = "SessionId";
    public static final String KEY_ITEM_ID = "itemId";
    public static final String KEY_ITEM_PRICE = "itemPrice";
    /**
     * Used both to send image lists in AddPostRequest and ReplyRequest and to read image arrays in
     * PostReply.
     */
    public static final String KEY_IMAGES = "images";
    /**
     * Also read by NearbyZoneList.decodeZone; ZoneInfo declares its own constants with the same
     * text, so both must change together.
     */
    public static final String KEY_ZONE_ID = "zoneId";
    public static final String KEY_ZONE_NAME = "zoneName";
    public static final String KEY_FROM = "from";
    public static final String KEY_LIMIT = "limit";
    /**
     * Read by MyReplyInfo with a fallback of 0.
     */
    public static final String KEY_TOTAL = "total";
    /**
     * Sent by the delete, edit, like, liker-list, report and reply requests and required when
     * PostReply decodes a reply.
     */
    public static final String KEY_POST_ID = "postId";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_OWNER = "owner";
    public static final String KEY_REPLY_ID = "replyId";
    public static final String KEY_TIME = "time";
    public static final String KEY_REPLY_LIST = "replyList";
    public static final String KEY_QUOTE = "quote";
    public static final String KEY_TITLE = "title";
    public static final String KEY_LIKED = "liked";
    /**
     * Sent only together with KEY_LATITUDE, and only when neither value equals NO_COORDINATE.
     */
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_UID = "uid";
    
    /**
     * 帖子ID.
     */
    public static final String KEY_XJY_POST_ID = "xjy_post_id";
    
    /**
     * 版块相关字段.
     */
    public static final String KEY_XJY_ZONE_ID = "xjy_zone_id";
    public static final String KEY_XJY_ZONE_NAME = "xjy_zone_name";
    public static final String KEY_XJY_ZONE_MINE = "xjy_zone_mine";
    
    /**
     * 评论ID.
     */
    public static final String KEY_XJY_REPLY_ID = "xjy_reply_id";
    
    /**
     * 我的回复控制参数.
     */
    public static final String KEY_XJY_SHOW_RP = "xjy_show_rp";
    
    /**
     * 标题.
     */
    public static final String KEY_XJY_TITLE = "xjy_title";
    
    /**
     * 总数.
     */
    public static final String KEY_XJY_TOTAL = "xjy_total";
    
    /**
     * 我的回复信息.
     */
    public static final String KEY_XJY_MY_REPLY_DATA = "xjy_my_reply_data";
    
    /**
     * 经纬度： 无效值. 经纬度取值范围: 
     * Lon --> [-180.0d, 180.0d], Lat --> [-90.0d, 90.0d].
     */
    public static final double NO_COORDINATE = -999.0d;
    
    /**
     * 默认数量.
     */
    public static final int DEFAULT_COUNT = 2; 
    
    /**
     * 平台名称.
     */
    public static final String PLATFORM_RENREN = "renren";
    public static final String PLATFORM_WEIBO = "weibo";
    
    /**
     * 来自前缀.
     */
    public static final String FROM_PREFIX = "来自：";    
}
