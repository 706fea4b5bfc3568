/*
 * Callback with one method per share channel, called by ShareClickListener.
 */
package com.cynelia.adapter;

public interface ShareActionListener {
    void onWeiboShare();

    void onQqShare();

    void onWeixinShare();

    void onMobileShare();
}
