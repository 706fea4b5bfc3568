/*
 * Shows an expanding message list with pull-to-refresh, built from list_fragment. The adapter is
 * created once per fragment and handed to each new list view, and the fragment becomes its
 * listener. The adapter reports load results through the ItemListView callbacks, which end the
 * refresh indicator, toast error text and pass the state to updateEmptyHint.
 */
package com.cynelia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.adapter.ItemListView;
import com.cynelia.adapter.MessageListAdapter;
import com.cynelia.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Base of the message list, whose rows expand in place. The content (list_fragment) holds a
 * pull-to-refresh list with id base_list_view; the subclass supplies the adapter, a header, and
 * the empty hint shown for a load result.
 */
public abstract class XJYExpandableListFragment extends Fragment implements ItemListView,
		PullToRefreshBase.OnRefreshListener {

	/**
	 * Set from getActivity in onCreate.
	 */
	Context context;

	/**
	 * Lives as long as the fragment, while the two view fields below live only as long as the
	 * view.
	 */
	private MessageListAdapter listAdapter;

	private PullToRefreshListView pullRefreshList;

	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.list_fragment, container, false);
		pullRefreshList = (PullToRefreshListView) root.findViewById(R.id.base_list_view);
		pullRefreshList.setOnRefreshListener(this);
		listView = pullRefreshList.getRefreshableView();
		// Headers are added before setAdapter, which older ListView versions require.
		addHeader(inflater, listView);

		// Only the first view creates the adapter and registers this fragment as its listener.
		if (listAdapter == null) {
			listAdapter = createAdapter();
			listAdapter.setListener(this);
		}
		// Each new view is handed to the adapter, because the previous one is gone.
		listAdapter.setListView(listView);
		listView.setAdapter(listAdapter);
		// Only an empty adapter triggers a first load, so a recreated view keeps its rows.
		if (listAdapter.getCount() == 0) {
			listAdapter.onRefreshRequested();
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		pullRefreshList = null;
		listView = null;
		super.onDestroyView();
	}

	/**
	 * The adapter, created once per fragment.
	 */
	public abstract MessageListAdapter createAdapter();

	/**
	 * Hook for headers; it does nothing by default.
	 */
	protected void addHeader(LayoutInflater inflater, ListView list) {
	}

	/**
	 * Empty hint for a load result: 1 rows came, 0 nothing came, -1 error.
	 */
	protected void updateEmptyHint(int state) {
	}

	/**
	 * Scrolls the list back to its first row.
	 */
	public final void resetList() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	@Override
	public void onRefresh() {
		if (listAdapter != null) {
			listAdapter.onRefreshRequested();
		} else {
			// Without an adapter no result will arrive, so the pull indicator is stopped at once.
			finishRefresh();
		}
	}

	private void finishRefresh() {
		if (pullRefreshList != null) {
			pullRefreshList.onRefreshComplete();
		}
	}

	private void onLoadResult(int state, String message) {
		finishRefresh();
		// A toast appears only for an error state (below zero) with a non-empty message.
		if (state < 0 && message != null && message.length() > 0) {
			CommonUtils.showShortToast(getActivity(), message);
		}
		updateEmptyHint(state);
	}

	// ---- ItemListView ----

	@Override
	public void onComplete() {
	}

	@Override
	public void onFailure(int state, String message) {
		onLoadResult(state, message);
	}

	@Override
	public void showError(int state, String message) {
		onLoadResult(state, message);
	}

	@Override
	public void onMessage(String text) {
		if (text != null && text.length() > 0) {
			CommonUtils.showShortToast(getActivity(), text);
		}
	}

	@Override
	public void onWarning(String text) {
		// A warning ends the refresh and then shows its text as a toast.
		finishRefresh();
		onMessage(text);
	}

	@Override
	public void onFinish() {
		finishRefresh();
	}

	@Override
	public void onRecordStart() {
		finishRefresh();
	}

	@Override
	public void hideLoading2() {
		finishRefresh();
	}

	@Override
	public void showEmptyState() {
		// State 0 means nothing came.
		updateEmptyHint(0);
	}
}
