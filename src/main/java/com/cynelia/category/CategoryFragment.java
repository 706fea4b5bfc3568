/*
 * Shows the category list in a plain ListView built in code, with a spacer footer and no dividers.
 * The adapter is created once per fragment and kept when the view is recreated, and each new view
 * asks it to load data.
 */
package com.cynelia.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynelia.fragment.XJYFragment;
import com.cynelia.util.CommonUtils;

/*
 *  分类列表
 */
public class CategoryFragment extends XJYFragment {
	CategoryListAdapter adapter;

    /**
     * {@inheritDoc}
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		if (adapter == null) {
			adapter = new CategoryListAdapter(getActivity());
			// The listener shows a loading state only while the adapter is still empty.
			adapter.setListener(new CategoryFragmentListener(this));
		}
		listView.setAdapter(this.getAdapter());
		listView.addFooterView(CommonUtils.createSpacer(getActivity(), 30));
		listView.setDividerHeight(0);
		adapter.loadData();
		return listView;
	}
	
	private CategoryListAdapter getAdapter() {
		if (adapter == null) {
			adapter = new CategoryListAdapter(getActivity());
			adapter.setListener(new CategoryFragmentListener(this));
		}
		return adapter;	
	}
}
