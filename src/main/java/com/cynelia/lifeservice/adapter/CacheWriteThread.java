/*
 * Writes a category list to the cache file on its own thread. If a callback is set, it then posts
 * a notifier through the cache's handler.
 */
package com.cynelia.lifeservice.adapter;

import java.util.List;

final class CacheWriteThread extends Thread
{

	private final List categories;
	final CategoryCache cache;

	CacheWriteThread(CategoryCache cache, List categories)
	{
		super();
		this.cache = cache;
		this.categories = categories;
	}

	@Override
	public void run()
	{
		cache.writeCategoriesFile(categories);

		if (cache.callback != null)
		{
			cache.handler.post(new CacheWriteNotifier(this));
		}
	}

}
