/*
 * List fragment for frozen funds: rows come from a TransactionListAdapter, the list has zero
 * divider height, and loaded details are copied into cached briefs through
 * ItemBrief.copyItemBrief4FundFrozenList.
 */
package com.cynelia.capital;

import android.widget.ListView;

import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.TransactionListAdapter;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.fragment.XJYListFragment;

public class FundFrozenListFragment extends XJYListFragment {
	@Override
	protected final void configureListView(final ListView listView) {
		listView.setDividerHeight(0);
	}

	@Override
	public final BaseListAdapter createAdapter() {
		return new TransactionListAdapter(getActivity());
	}

	@Override
	protected final void onDetailLoaded(final ItemBrief itemCache, final ItemDetail item) {
		ItemBrief.copyItemBrief4FundFrozenList(itemCache, item);
	}
}
