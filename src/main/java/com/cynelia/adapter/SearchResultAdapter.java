/*
 * Two-column adapter whose data comes from a RecommendItemListLoader built with the search keyword
 * and bound in the constructor.
 */
package com.cynelia.adapter;

import android.content.Context;

import com.cynelia.data.ItemListStore;
import com.cynelia.data.RecommendItemListLoader;

public final class SearchResultAdapter extends TwoColumnMixedAdapter {
	public SearchResultAdapter(Context context, String keyword) {
		super(context);
		ItemListStore listStore = new RecommendItemListLoader(keyword);
		this.bindDataSet(listStore);
	}
}
