package com.cynelia.data;

/**
 * Follows a Weibo post: onComplete once the request is on its way, onResult when it has ended.
 */
public interface WeiboShareListener {
    void onComplete();

    void onResult(boolean success);
}
