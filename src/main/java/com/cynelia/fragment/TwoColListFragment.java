package com.cynelia.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Base of the two-column item lists (the rows of their adapters hold two items). The subclass
 * supplies the content view, which is kept for posting delayed work.
 */
public abstract class TwoColListFragment extends XJYListFragment {

	/**
	 * The last content view created; it outlives the view so delayed posts on it stay valid.
	 */
	View contentView;

	/**
	 * The content view; it must hold the pull-to-refresh list with id base_list_view.
	 */
	protected abstract View createContentView(LayoutInflater inflater);

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		contentView = createContentView(inflater);
		return contentView;
	}

	/**
	 * A row holds two items, so a tap on the row can't tell which: each half opens its own item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
