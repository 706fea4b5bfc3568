/*
 * Receives follow progress: a start notice, then result messages as text.
 */
package com.cynelia.data;

/**
 * 新浪微博关注结果回调接口
 */
public interface FollowCallback {
	
	/**
	 * 关注请求发出后回调一次
	 */
	void onFollowStarted();
	
	void onFollowMessage(String message);
	
	
}
