/*
 * Callbacks from NearbyBlockAdapter: start, finish, then error if failed, or location unavailable.
 */
package com.cynelia.community.adapter;

/**
 * 附近小区加载事件监听器
 * @category adapter
 */

public interface NearbyListener {

    void onLoadStart();

    void onLoadError(String error);

    void onLoadFinish();

    /**
     * 没有位置信息或已经在加载而无法加载附近小区时调用
     */
    void onLocationUnavailable();

}
