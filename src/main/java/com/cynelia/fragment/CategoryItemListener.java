package com.cynelia.fragment;

import com.cynelia.adapter.SelectionCallback;

/**
 * Passes the category list's selections on to the fragment's listener: a header name as a
 * selected item, a header URL as a removed one, and an index as a tab.
 */
final class CategoryItemListener implements SelectionCallback {
	final CategoryItemsListFragment fragment;

	CategoryItemListener(CategoryItemsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTextChanged(String textValue) {
		this.fragment.notifyFailure(textValue);
	}

	@Override
	public final void onIndexSelected(int index) {
		if (this.fragment.listener != null) {
			this.fragment.listener.selectTab(index);
		}
	}

	@Override
	public final void onValueSelected(String value) {
		this.fragment.notifySuccess(value);
	}
}
