/*
 * Shows FreePostAdapter posts under a post_header_free header. The check-header part of that
 * header is hidden or shown after each failure callback, depending on the status and whether the
 * list has rows.
 */
package com.cynelia.community.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.community.adapter.FreePostAdapter;

public class FreePostListFragment extends PostListFragment {
	private FreePostAdapter adapter;
	private View headerView;

	@Override
	public final BaseListAdapter createAdapter() {
		// Created once and reused, so hasItems checks the same adapter the list displays.
		if (adapter == null) {
			adapter = new FreePostAdapter(this.getActivity());
		}

		return adapter;
	}

	@Override
	protected final void addOtherViews(final LayoutInflater inflater,
			final ListView listView) {
	}

	@Override
	protected final void addListHeader(final LayoutInflater inflater,
			final ListView listView) {
		final View header = inflater.inflate(R.layout.post_header_free,
				listView, false);
		// Only the check-header part is kept, because it is the part that hideHeader and
		// showHeader toggle.
		headerView = header.findViewById(R.id.post_checkheader);
		listView.addHeaderView(header);
	}

	@Override
	public void onDestroyView() {
		// Cleared before the view is torn down, so later callbacks find null and change nothing.
		headerView = null;

		super.onDestroyView();
	}

	@Override
	protected final int getContentLayoutId() {
		return R.layout.list_fragment;
	}

	@Override
	protected final boolean hasItems() {
		return adapter != null && adapter.getCount() > 0;
	}

	@Override
	public final void onFailure(final int status, final String body) {
		super.onFailure(status, body);

		// Hidden only when the status is zero or negative and the list is empty; for example,
		// status 0 with 3 rows still shows the header.
		if (status <= 0
				&& (listAdapter != null ? listAdapter.getCount() : 0) <= 0) {
			this.hideHeader();
		} else {
			this.showHeader();
		}
	}

	private void hideHeader() {
		if (headerView != null) {
			headerView.setVisibility(View.GONE);
		}
	}

	private void showHeader() {
		if (headerView != null) {
			headerView.setVisibility(View.VISIBLE);
		}
	}
}
