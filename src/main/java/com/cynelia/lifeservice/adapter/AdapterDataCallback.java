/*
 * Receives the list read from the cache and shows it in the adapter when it is non-empty, then
 * starts a server refresh.
 */
package com.cynelia.lifeservice.adapter;

import java.util.List;

final class AdapterDataCallback implements CategoryLoadCallback
{
	final ServiceCategoryAdapter adapter;

	AdapterDataCallback(ServiceCategoryAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onLoadStarted()
	{
	}

	@Override
	public void onCategoriesLoaded(List categories)
	{
		if (categories != null && categories.size() > 0)
		{
			adapter.data = categories;
			adapter.notifyDataSetChanged();
		}
		// This runs even when the cache gave a null or empty list, so every cache read is followed
		// by a server fetch.
		adapter.loadCategoriesFromServer();
	}
}
