/*
 * Callbacks for home-screen state: refresh start and end, scroll start and end, and an error
 * notice.
 */
package com.cynelia.fragment;

/**
 * 首页状态监听器接口
 */
public interface HomeStateListener {
    
    void onRefreshStart();
    
    void onRefreshEnd();
    
    void onScrollStart();
    
    void onScrollEnd();
    
    void onError();
}
