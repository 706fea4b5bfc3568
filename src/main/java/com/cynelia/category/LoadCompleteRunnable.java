/*
 * Runs on the manager's handler thread and passes the loaded data to the current listener; the
 * data is null when no cache could be read.
 */
package com.cynelia.category;

/**
 * 加载完成的任务
 */
final class LoadCompleteRunnable implements Runnable {
	final LoadCategoriesThread loadThread;
	private final CategoryData data;

	/**
	 * 构造函数
	 * @param loadThread 加载线程
	 * @param data 分类数据
	 */
	LoadCompleteRunnable(LoadCategoriesThread loadThread, CategoryData data) {
		this.loadThread = loadThread;
		this.data = data;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		this.loadThread.manager.listener.onCategoriesLoaded(data);
	}
}
