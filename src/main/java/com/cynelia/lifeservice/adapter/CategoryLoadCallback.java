package com.cynelia.lifeservice.adapter;

import java.util.List;

/**
 * Called on the handler's thread with cache read results. datas may be null or empty.
 */
public interface CategoryLoadCallback
{
	void onLoadStarted();

	void onCategoriesLoaded(List datas);
}
