/*
 * Lists the user's buying items with the same header pattern as the other deal lists. There is one
 * lazily built MyBuyingAdapter and a header whose placeholder and empty view start hidden, and
 * updateEmptyState chooses between them. A refund flow ends in onActivityResult: when request 10
 * returns result 8, it selects the adapter row whose index is held in selectedIndex. onDestroyView
 * clears both header views so updateEmptyState stops early afterwards.
 */
package com.cynelia.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.MyBuyingAdapter;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;

public class MybuyingListFragment extends MyDealFragmentParent {
	MyBuyingAdapter adapter;	

	private View placeholderView;
	View emptyView;

	ListClearAction clearAction;
	int selectedIndex;
	private final int REQUEST_REFUND_ITEM = 10;

	@Override
	public final BaseListAdapter createAdapter() {
		// The adapter is built once, and the refund listener, which receives this fragment, is
		// attached only at creation.
		if (adapter == null) {
			adapter = new MyBuyingAdapter(getActivity());
			adapter.setActionListener(new MybuyingListRefundListener(this));
		}

		return adapter;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code only reaches the superclass. selectedIndex must already
		// name the intended row when the result arrives.
		if (requestCode == REQUEST_REFUND_ITEM
				&& resultCode == 8) {
			adapter.selectItem(selectedIndex);
		}
	}


	@Override
	protected final void configureListView(ListView lv) {
		lv.setDividerHeight(0);
		setRefreshThreshold(42);
	}

	@Override
	protected final void addListHeader(LayoutInflater inflater, ListView lv) {
		View header = inflater.inflate(R.layout.list_mybuying_header, null);

		placeholderView = header.findViewById(R.id.placeholder_view);
		placeholderView.setVisibility(View.GONE);

		// There are two click targets: the placeholder text, and the refresh control inside the
		// empty view. Each has its own listener bound to this fragment.
		View view = placeholderView.findViewById(R.id.placeholder_text);
		view.setOnClickListener(new MybuyingListClickListener(this));

		emptyView = header.findViewById(R.id.placeholder_empty_view);
		emptyView.setVisibility(View.GONE);
		view = emptyView.findViewById(R.id.refresh);
		view.setOnClickListener(new MybuyingListHideClickListener(this));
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

		// Same choice as the other deal lists: rows hide both views, and on an empty list code -1
		// shows the empty view while other codes show the placeholder with the buying picture.
		if (adapter == null || adapter.getCount() != 0) {
			placeholderView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		} else if (errorCode == -1) {
			placeholderView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			ImageView placeholderPic = (ImageView) (placeholderView
					.findViewById(R.id.dealpic));
			placeholderPic.setImageResource(R.drawable.mybuy_add_photo);
			placeholderView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onDetailLoaded(ItemBrief brief, ItemDetail detail) {
		ItemBrief.copyItemBrief4MyBuyingList(brief, detail);
	}

	public final void setClearAction(ListClearAction action) {
		this.clearAction = action;
	}
}
