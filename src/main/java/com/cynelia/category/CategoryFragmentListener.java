/*
 * Connects the category adapter's load events to the fragment's loading indicator and error toast.
 */
package com.cynelia.category;

import com.cynelia.util.CommonUtils;

/**
 * 分类Fragment的分类加载监听器。
 *
 */
final class CategoryFragmentListener implements CategoryListener {
	final CategoryFragment fragment;

	/**
	 * 构造函数。
	 * @param fragment 分类Fragment
	 */
	CategoryFragmentListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLoadError(String message) {
		// Errors that arrive after the fragment is destroyed are dropped instead of shown as a
		// toast.
		if (!fragment.destroyed) {
			CommonUtils.showShortToast(fragment.getActivity(),
					message);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLoadFinished() {
		fragment.hideLoading();		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLoadStart() {
		// Only an empty list gets the loading indicator, so a reload keeps the existing rows
		// visible.
		if (fragment.adapter != null && fragment.adapter.getCount() <= 0) {
			fragment.showLoading();
		}
	}
}
