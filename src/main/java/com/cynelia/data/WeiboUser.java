package com.cynelia.data;

/**
 * 微博用户项目定义
 */
public final class WeiboUser {
    /**
     * Selection flags for a list row. checked and enabled start false.
     */
    public boolean checked;
    public boolean enabled = false;
    public String avatarUrl;
    public String screenName;
}
