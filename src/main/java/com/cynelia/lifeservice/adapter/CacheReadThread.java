/*
 * Reads and parses the cache file on its own thread and resolves each item's icon. If a callback
 * is set, it then posts the result back through the cache's handler.
 */
package com.cynelia.lifeservice.adapter;

import java.util.List;

final class CacheReadThread extends Thread
{
	final CategoryCache cache;

	CacheReadThread(CategoryCache cache)
	{
		super();
		this.cache = cache;
	}

	@Override
	public void run()
	{
		List categories = cache.readCategoriesFile();

		CategoryCache.resolveIcons(categories);

		if (cache.callback != null)
		{
			cache.handler.post(new CacheReadNotifier(this, categories));
		}
	}
}
