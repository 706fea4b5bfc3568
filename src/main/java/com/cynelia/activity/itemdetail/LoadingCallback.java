package com.cynelia.activity.itemdetail;

/**
 * @description 加载负载回调监听器
 */
public interface LoadingCallback {
	/**
	 * 展示加载符
	 */
	public void onShowLoading();

	/**
	 * 隐藏加载符
	 */
	public void onHideLoading();
}
