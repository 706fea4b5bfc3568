package com.cynelia.category;

/**
 * 异步加载/保存分类缓存的监听器
 */
public interface CacheListener {
	/**
	 * 分类加载完成
	 * @param data 分类数据
	 */
	public void onCategoriesLoaded(CategoryData data);

	/**
	 * 保存完成
	 */
	public void onSaveFinished();
}
