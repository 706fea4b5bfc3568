/*
 * Lists the user's selling items and handles their two row actions through ItemActionListener2,
 * which the adapter calls back on this fragment. The primary action opens an edit screen and the
 * secondary one a refund-refusal screen. Both first store the row in selectedPosition, and
 * onActivityResult later passes that position to the adapter when the screen reports success. The
 * header placeholder and empty view follow the pattern of the other deal lists, and onDestroyView
 * clears them so updateEmptyState stops early.
 */
package com.cynelia.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.activity.RefuseRefundActivity;
import com.cynelia.activity.edititem.EditBuyingItemActivity;
import com.cynelia.activity.edititem.EditSellingItemActivity;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.ItemActionListener2;
import com.cynelia.adapter.MySellingAdapter;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;

/**
 * This fragment shows the MySelling items.
 */
public class MysellingListFragment extends MyDealFragmentParent implements
		ItemActionListener2 {
	private static final int REQUEST_EDIT_ITEM = 10;
	private static final int REQUEST_REFUND_ITEM = 11;
	MySellingAdapter adapter;
	private View placeholderView;
	View emptyView;
	private int selectedPosition = 0;

	@Override
	public final BaseListAdapter createAdapter() {
		// The adapter is built once, with this fragment as the row-action listener and a separate
		// callback object as the action handler.
		if (adapter == null) {
			adapter = new MySellingAdapter(getActivity());
			adapter.setListener((ItemActionListener2) this);
			adapter.setActionHandler(new MysellingListCallback(this));
		}

		return adapter;
	}

	@Override
	protected final void configureListView(ListView lv) {
		setRefreshThreshold(42);
		lv.setDividerHeight(0);
	}

	@Override
	public final void onItemPrimaryAction(final int position, ItemBrief item) {
		if (item == null) {
			return;
		}

		selectedPosition = position;
		Intent intent;

		// forSale picks the screen: true opens the selling editor and false the buying editor.
		// Both pass the item id under the same extra key and share REQUEST_EDIT_ITEM.
		if (item.forSale) {
			intent = new Intent(getActivity(), EditSellingItemActivity.class);
			intent.putExtra("xjy_item_id", item.itemId);
			startActivityForResult(intent, REQUEST_EDIT_ITEM);
		} else {
			intent = new Intent(getActivity(), EditBuyingItemActivity.class);
			intent.putExtra("xjy_item_id", item.itemId);
			startActivityForResult(intent, REQUEST_EDIT_ITEM);
		}
	}

	@Override
	public final void onItemSecondaryAction(int position, ItemBrief item) {
		if (item == null) {
			return;
		}

		selectedPosition = position;
		Intent intent = new Intent(getActivity(), RefuseRefundActivity.class);
		intent.putExtra("item_id", item.itemId);
		startActivityForResult(intent, REQUEST_REFUND_ITEM);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only two pairs count as success: edit with result 1, and refund with result 9. For
		// example, after tapping row 3 and finishing the refund screen with 9, handleItemAt(3)
		// runs before the superclass sees the result.
		if ((requestCode == REQUEST_EDIT_ITEM && resultCode == 1)
				|| (requestCode == REQUEST_REFUND_ITEM && resultCode == 9)) {
			adapter.handleItemAt(selectedPosition);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onDataChanged() {
		reloadList();
	}

	@Override
	protected final void refreshItems() {
		// Skipped before the adapter exists.
		if (adapter != null) {
			adapter.notifyItemsChanged();
		}
	}

	@Override
	protected final void addListHeader(LayoutInflater inflater, ListView lv) {
		View header = inflater.inflate(R.layout.list_myselling_header, null);

		placeholderView = header.findViewById(R.id.placeholder_view);
		placeholderView.setVisibility(View.GONE);

		emptyView = header.findViewById(R.id.placeholder_empty_view);
		emptyView.setVisibility(View.GONE);
		View view = emptyView.findViewById(R.id.refresh);
		view.setOnClickListener(new MysellingListHideClickListener(this));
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

		// Rows hide both views. An empty list shows the empty view on code -1 and the selling
		// placeholder picture on any other code.
		if (adapter == null || adapter.getCount() != 0) {
			placeholderView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		} else if (errorCode == -1) {
			placeholderView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			ImageView placeholderPic = (ImageView) (placeholderView
					.findViewById(R.id.dealpic));
			placeholderPic.setImageResource(R.drawable.myselling_add_photo);
			placeholderView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onDetailLoaded(ItemBrief brief, ItemDetail detail) {
		ItemBrief.copyItemBrief4MySellingList(brief, detail);
	}

}
