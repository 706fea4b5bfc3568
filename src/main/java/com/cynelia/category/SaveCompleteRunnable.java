package com.cynelia.category;

/**
 * 保存完成的任务
 */
final class SaveCompleteRunnable implements Runnable {
	final SaveCategoriesThread saveThread;

	/**
	 * 构造函数
	 * @param saveThread
	 */
	SaveCompleteRunnable(SaveCategoriesThread saveThread) {
		this.saveThread = saveThread;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		// The listener is only read; no callback is made
		CacheListener listener = this.saveThread.manager.listener;
	}
}
