package com.cynelia.activity.itemdetail;

/**
 * @description 刷新列表回调监听器
 */
public interface RefreshCallback {
	/**
	 * 点击响应动作
	 */
	public void onAction();
}
