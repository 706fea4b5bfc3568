/*
 * Base for list adapters backed by a PagedDataManager. It relays the manager's load callbacks to
 * an ItemListView and takes the row count from the manager's items list. The loading flag, set by
 * the user-started reload paths, decides whether a failure goes to showError or to onFailure, and
 * a positive failure code also redraws the list. Both onComplete and onFailure clear busy, which
 * guards the automatic refresh and paging calls.
 */
package com.cynelia.adapter;

import android.widget.BaseAdapter;

import com.cynelia.activity.MainActivity;
import com.cynelia.data.PagedDataManager;

public abstract class BaseSimpleAdapter extends BaseAdapter
implements RefreshableListCallback {

	private ItemListView listener;

	private boolean loading = false;

	private boolean busy = false;

	PagedDataManager dataSet;

	/**
	 * Clears the manager's items and redraws right away.
	 */
	public final void refresh() {
		dataSet.clearItems();
		notifyDataSetChanged();
	}

	public final void bindDataSet(PagedDataManager dataSet) {
		this.dataSet = dataSet;
		this.dataSet.setListListener(this);
	}

	public final void setListener(ItemListView view) {
		listener = view;
	}

	private int getTotalCount() {
		return dataSet.nextCursor;
	}

	@Override
	public int getCount() {
		return dataSet == null ? 0 : dataSet.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no guard for an unbound manager, so bindDataSet must be called
		// first.
		return dataSet.getItem(position);
	}

	/**
	 * Does nothing when MainActivity.isNetworkAvailable() is false.
	 */
	protected final void loadIfNeeded(int position) {
		if (MainActivity.isNetworkAvailable()) {
			if (dataSet.isItemLoaded(position)) {
				if (!busy) {
					loading = false;
					dataSet.refresh();
				}
			}
			else if (dataSet.isItemPending(position)) {
				if (!busy) {
					loading = false;
					dataSet.loadMore();
				}
			}
		}
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public final void onRefreshRequested() {
		if (busy) {
			if (listener != null) {
				listener.onRecordStart();
			}
		}
		else {
			loading = true;
			dataSet.clear();
		}
	}

	/**
	 * Unlike onRefreshRequested, this clears the manager even while busy.
	 */
	public final void requestLoadMore() {
		loading = true;
		dataSet.clear();
	}

	/**
	 * With no network, this reports failure code -1. Because that code is not above 0, the failure
	 * reaches the listener without a redraw. When rows are already shown, the method returns
	 * early.
	 */
	public final void refreshIfEmpty() {
		if (!MainActivity.isNetworkAvailable()) {
			onFailure(-1, "没有网络连接，请检查网络设置~");
		}
		else {
			int dataCount = getCount();
			if (dataCount > 0) {
				return;
			}
			if (!busy) {
				loading = false;
				dataSet.clear();
			}
		}
	}

	private void fetchOlder() {
		if (!busy) {
			loading = false;
			dataSet.refresh();
		}
	}

	private void fetchNewer() {
		if (!busy) {
			loading = false;
			dataSet.loadMore();
		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onMessage(String message) {
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onComplete() {
		if (listener != null) {
			listener.onComplete();
		}
		busy = false;
	}

	@Override
	public final void onFailure(int code, String message) {
		if (loading) {
			if (listener != null) {
				listener.showError(code, message);
			}
		}
		else {
			notifyFailure(code, message);
		}
		// 刷新
		if (code > 0) {
			notifyDataSetChanged();
		}
		busy = false;
	}

	@Override
	public final void onWarning(String message) {
	}

	private static void noop() {
	}

	protected final void notifyListenerRefresh() {
		if (listener != null) {
			listener.onFinish();
		}
	}

	/**
	 * The empty flag is not used; only the message is passed on.
	 */
	protected final void onResultMessage(boolean empty, String message) {
		if (listener != null) {
			listener.onMessage(message);
		}
	}

	private void notifyFailure(int code, String message) {
		if (listener != null) {
			listener.onFailure(code, message);
		}
	}

	private void notifySuccess(int code, String message) {
		if (listener != null) {
			listener.showError(code, message);
		}
	}

	private void onPageDone() {
		if (listener != null) {
			listener.onRecordStart();
		}
	}
}
