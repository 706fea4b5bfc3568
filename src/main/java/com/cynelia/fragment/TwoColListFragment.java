package com.cynelia.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
}
