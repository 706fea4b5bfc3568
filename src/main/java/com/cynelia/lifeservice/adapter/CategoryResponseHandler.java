/*
 * Handles the server's category reply. It clears the adapter's loading flag and reports completion
 * before looking at the result. On success it replaces the adapter's data, redraws the list and
 * caches the new list. On failure it reports an error message.
 */
package com.cynelia.lifeservice.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ServiceCategoryResponse;
import com.cynelia.image.WebResponseListener;

final class CategoryResponseHandler implements WebResponseListener
{
	final ServiceCategoryAdapter adapter;

	CategoryResponseHandler(ServiceCategoryAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onWebResponse(BaseResponse response)
	{
		// Clearing the flag first lets a later refresh start, whatever the outcome.
		adapter.loading = false;
		if (adapter.listener != null)
		{
			adapter.listener.onLoadFinished();
		}
		
		String errorMsg = "没有获取到数据，网络好像出问题了？";
		if (response != null && response.succeeded)
		{
			ServiceCategoryResponse categoryResponse = (ServiceCategoryResponse) response;
			adapter.data = categoryResponse.categories;
			adapter.notifyDataSetChanged();
			adapter.saveCategoriesToCache(adapter.data);
		}
		else
		{
			if (response != null)
			{
				// A failed response's own description replaces the default message; a null
				// response keeps the default.
				errorMsg = response.description;
			}
			if (adapter.listener != null)
			{
				adapter.listener.onLoadError(errorMsg);
			}
		}
		
	}
}
