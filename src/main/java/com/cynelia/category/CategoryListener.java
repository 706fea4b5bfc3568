package com.cynelia.category;

/**
 * Load progress callbacks from CategoryListAdapter. onLoadError receives a message meant for the
 * user.
 */
public interface CategoryListener {

	/**
	 * The request started.
	 */
	void onLoadStart();

	/**
	 * 获取数据结束
	 */
	void onLoadFinished();
	
	/**
	 * Error occurred.
	 */
	void onLoadError(String error);
}
