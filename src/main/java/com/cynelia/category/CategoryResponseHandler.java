/*
 * Applies the reply to a category request back onto CategoryListAdapter. It always clears the
 * adapter's loading flag and reports completion first. It then either installs and caches new
 * categories or passes an error message to the listener.
 */
package com.cynelia.category;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetCatInfoResponse;
import com.cynelia.image.WebResponseListener;

final class CategoryResponseHandler implements WebResponseListener {
	final CategoryListAdapter adapter;

	CategoryResponseHandler(final CategoryListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onWebResponse(final BaseResponse baseResponse) {
		adapter.loading = false;
		if (adapter.listener != null) {
			adapter.listener.onLoadFinished();
		}
		
		if (baseResponse != null && baseResponse.succeeded) {
			final GetCatInfoResponse response = (GetCatInfoResponse) baseResponse;
			final String updateTime = response.updateTime;
			// The list is replaced only when updateTime is present and differs from the one shown:
			// if the cache held "A" and the reply is "A", nothing changes and nothing is saved.
			if (updateTime != null && !updateTime.equals(adapter.categoryKey)) {
				// 接收新数据
				adapter.categoryKey = updateTime;
				adapter.items = response.categories;

				adapter.notifyDataSetChanged();
				
				// 缓存数据
				final CategoryData data = new CategoryData();
				data.updateTime = response.updateTime;
				data.categories = response.categories;
				
				new SaveCategoriesThread(
						adapter.responseHandler,
						data
						).start();	
			}
		} else {
			
			// A failed reply supplies its own description; a null reply gets the fixed network
			// message.
			final String error = baseResponse != null
					? baseResponse.description
					: "没有获取到数据，网络好像出问题了？";
			if (adapter.listener != null) {
				adapter.listener.onLoadError(error);
			}
		}
	}
}
