/*
 * Background thread that reads the cache, runs prepareItems on the result, and hands the data to
 * the manager's handler for delivery to the listener.
 */
package com.cynelia.category;

/**
 * 加载分类的线程
 */
final class LoadCategoriesThread extends Thread {
	final CategoryCacheManager manager;

	LoadCategoriesThread(CategoryCacheManager manager) {
		this.manager = manager;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		CategoryData data = this.manager.loadCategories();
		CategoryCacheManager.prepareItems(data);
		if (this.manager.listener != null) {
			this.manager.handler.post(new LoadCompleteRunnable(this, data));
		}
	}
}
