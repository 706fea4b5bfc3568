/*
 * Carries a list read on a worker thread over to the handler's thread and hands it to the cache's
 * callback there.
 */
package com.cynelia.lifeservice.adapter;

import java.util.List;

final class CacheReadNotifier implements Runnable
{
	private final List categories;

	final CacheReadThread loader;

	CacheReadNotifier(CacheReadThread loader, List categories)
	{
		this.loader = loader;
		this.categories = categories;
	}

	@Override
	public void run()
	{
		loader.cache.callback.onCategoriesLoaded(categories);
	}
}
