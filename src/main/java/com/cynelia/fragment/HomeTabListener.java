/*
 * Callbacks that HomeMenuClickListener fires for three of the home menu views.
 */
package com.cynelia.fragment;

/**
 * 首页按钮事件监听器接口
 */
public interface HomeTabListener {
    
    void onLoadStart();
    
    void onRecordStart();
    
    void onLoadFailure();
}
