/*
 * Lists PostReplyAdapter items, created on first use, with no dividers; tapping a row opens its
 * post through the adapter.
 */
package com.cynelia.community.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.community.adapter.PostReplyAdapter;
import com.cynelia.fragment.XJYListFragment;

public class MyReplyListFragment extends XJYListFragment {
	private PostReplyAdapter adapter;

	@Override
	public final BaseListAdapter createAdapter() {
		if (adapter == null) {
			adapter = new PostReplyAdapter(this.getActivity());
		}

		return adapter;
	}

	@Override
	protected final void configureListView(final ListView listView) {
		listView.setDividerHeight(0);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The adapter index comes from the R.id.tag_id tag rather than the click position; an
		// untagged row or a missing adapter does nothing.
		final Object tag = view.getTag(R.id.tag_id);
		if (tag != null) {
			final int index = ((Integer) tag).intValue();
			if (adapter != null) {
				adapter.openPost(index);
			}
		}
	}
}
