/*
 * Shows the user's joined items in a list driven by the parent's hooks. createAdapter builds one
 * JoinedItemAdapter, and addListHeader inflates a header whose placeholder and empty view both
 * start hidden. updateEmptyState decides which of those two views is shown. onDestroyView drops
 * both header references, so later updateEmptyState calls return early until a new header is
 * added. onDetailLoaded copies a loaded detail into its brief through ItemBrief.
 */
package com.cynelia.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.JoinedItemAdapter;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;

public class MyJoinedListFragment extends MyDealFragmentParent {
	private View placeholderView;
	View emptyView;
	JoinedItemAdapter adapter;	

	@Override
	public final BaseListAdapter createAdapter() {
		// The adapter is created only on the first call, so the listener is attached once and
		// every later call returns the same adapter.
		if (adapter == null) {
			adapter = new JoinedItemAdapter(getActivity());
			adapter.setListener(new MyJoinedListCallback(this));
		}
		return adapter;
	}

	
	@Override
	protected final void configureListView(ListView lv) {
		setRefreshThreshold(42);
		lv.setDividerHeight(0);
	}

	@Override
	protected final void addListHeader(LayoutInflater inflater, ListView lv) {
		View header = inflater.inflate(R.layout.list_joined_header, null);

		placeholderView = header.findViewById(R.id.placeholder_view);
		placeholderView.setVisibility(View.GONE);
		
		emptyView = header.findViewById(R.id.placeholder_empty_view);
		emptyView.setVisibility(View.GONE);
		// The refresh control sits inside the empty view, and its click listener receives this
		// fragment.
		View view = emptyView.findViewById(R.id.refresh);
		view.setOnClickListener(new XJYListClickListener(this));
		lv.addHeaderView(header);		
	}

	@Override
	public void onDestroyView() {
		placeholderView = null;
		emptyView = null;
		super.onDestroyView();
	}

	@Override
	protected final void updateEmptyState(int errorCode) {
		if (emptyView == null || placeholderView == null) {
			return;
		}

		// Any rows hide both views. With an empty list, code -1 shows the empty view and any other
		// code shows the placeholder with the joined-list picture.
		if (adapter == null || adapter.getCount() != 0) {
			placeholderView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		} else if (errorCode == -1) {
			placeholderView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			ImageView placeholderPic = (ImageView) (placeholderView
					.findViewById(R.id.dealpic));
			placeholderPic.setImageResource(R.drawable.no_joinbt_photo);
			placeholderView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onDetailLoaded(ItemBrief brief, ItemDetail detail) {
		ItemBrief.copyItemBrief4MyJoinedList(brief, detail);
	}

	
}
