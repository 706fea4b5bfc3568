package com.cynelia.lifeservice.adapter;

/**
 * Runs on the handler's thread after a write has finished.
 */
final class CacheWriteNotifier implements Runnable
{
	final CacheWriteThread saver;

	CacheWriteNotifier(CacheWriteThread saver)
	{
		this.saver = saver;
	}

	@Override
	public void run()
	{
		// The callback is read but not notified after saving.
		CategoryLoadCallback callback = saver.cache.callback;
	}
}
