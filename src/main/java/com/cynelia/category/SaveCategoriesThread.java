/*
 * Background thread that writes the data to the cache file and then, if a listener is set, posts a
 * SaveCompleteRunnable to the manager's handler.
 */
package com.cynelia.category;

/**
 * 保存分类的线程
 */
final class SaveCategoriesThread extends Thread {
	private final CategoryData data;
	final CategoryCacheManager manager;

	/**
	 * 构造函数
	 * @param manager 分类管理器
	 * @param data 分类数据
	 */
	SaveCategoriesThread(CategoryCacheManager manager, CategoryData data) {
		this.manager = manager;
		this.data = data;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		this.manager.saveCategories(data);
		CacheListener listener =this.manager.listener;
		if (listener != null) {
			this.manager.handler.post(new SaveCompleteRunnable(this));
		}
	}
}
