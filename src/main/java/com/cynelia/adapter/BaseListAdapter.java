/*
 * Base for list adapters backed by an ItemListStore. bindDataSet registers the adapter as the
 * store's listener, so the store's completion and failure callbacks arrive here and are relayed to
 * an ItemListView. The load entry points check network availability and the busy flag before they
 * clear, refresh or page the store. They set loading first, so that a later failure is shown
 * either as a full error or as an inline failure. Before bindDataSet, getCount and getItem return
 * 0 and null, but every other store call needs a bound store.
 */
package com.cynelia.adapter;

import android.widget.BaseAdapter;

import com.cynelia.activity.MainActivity;
import com.cynelia.data.ItemListStore;

public abstract class BaseListAdapter extends BaseAdapter
implements RefreshableListCallback {

	/**
	 * Receives all UI notifications; each relay below skips it when it is null.
	 */
	ItemListView listener;

	/**
	 * True for user-started reloads that clear the store; onFailure uses it to choose showError
	 * over onFailure.
	 */
	protected boolean loading = false;

	/**
	 * Set by onComplete and cleared by onFailure; while it is set, the load paths skip their store
	 * calls.
	 */
	private boolean busy = false;

	private ItemListStore dataSet;

	public final boolean isBusy() {
		return busy;
	}

	public final void bindDataSet(ItemListStore dataSet) {
		this.dataSet = dataSet;
		this.dataSet.setListListener(this);
	}

	public final void setListener(ItemListView view) {
		listener = view;
	}

	private void notifyItemInserted(int position, Object item) {
		dataSet.putItem(position, item);
	}

	protected final void loadAt(int position) {
		dataSet.removeItem(position);
	}

	protected final void notifyItemChanged(int position, Object item) {
		dataSet.setItem(position, item);
	}

	public int getDataCount() {
		return dataSet.getSize();
	}

	@Override
	public int getCount() {
		return dataSet == null ? 0 : dataSet.getPageCount();
	}

	@Override
	public Object getItem(int position) {
		return dataSet == null ? null : dataSet.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Called with an item index while rows are drawn. A loaded index triggers a refresh, a pending
	 * one pages in more items, and an empty store shows the empty state.
	 */
	protected final void checkLoadPosition(int position) {
		if (dataSet.isItemLoaded(position)) {
			if (MainActivity.isNetworkAvailable()) {
				if (!MainActivity.isNetworkAvailable()) {
					onWarning("没有网络连接，请检查网络设置~");
				}
				else if (!busy) {
					loading = false;
					dataSet.refresh();
				}
			}
		}
		else if (dataSet.isItemPending(position)) {
			if (MainActivity.isNetworkAvailable()) {
				loadMoreIfIdle();
			}
		}
		else if (dataSet.isEmpty()) {
			showEmpty();
		}
	}

	private void loadMoreIfIdle() {
		if (!busy) {
			loading = false;
			dataSet.loadMore();
		}
	}

	/**
	 * When busy, this only tells the listener that a record started; otherwise it starts a user
	 * reload by clearing the store.
	 */
	public void toggleLoad() {
		if (busy) {
			notifyRecordStart();
		}
		else {
			loading = true;
			dataSet.clear();
		}
	}

	public void reloadFromNetwork() {
		if (!MainActivity.isNetworkAvailable()) {
			onWarning("没有网络连接，请检查网络设置~");
			notifyRecordStart();
		}
		else {
			loading = true;
			dataSet.clear();
		}
	}

	public void loadMore() {
		if (!MainActivity.isNetworkAvailable()) {
			onWarning("没有网络连接，请检查网络设置~");
		}
		else if (!hasItems()) {
			if (!busy) {
				loading = false;
				dataSet.clear();
			}
		}
	}

	protected final boolean hasItems() {
		return getCount() > 0;
	}

	public void load() {
		if (!MainActivity.isNetworkAvailable()) {
			onWarning("没有网络连接，请检查网络设置~");
		}
		else {
			if (!busy) {
				// 有网络了，获取新的列表
				loading = false;
				dataSet.clear();
			}
		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onMessage(String message) {
	}

	@Override
	public final void onComplete() {
		if (listener != null) {
			listener.onComplete();
		}
		busy = true;
	}

	@Override
	public void onFailure(int code, String message) {
		if (loading) {
			if (listener != null) {
				listener.showError(code, message);
			}
		}
		else {
			if (listener != null) {
				listener.onFailure(code, message);
			}
		}
		// 刷新
		if (code > 0) {
			notifyDataSetChanged();
		}
		busy = false;
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onWarning(String message) {
		if (listener != null) {
			listener.onWarning(message);
		}
	}

	public final void notifyListenerEmpty() {
		if (listener != null) {
			listener.onFinish();
		}
	}

	private void notifyFailure(int code, String message) {
		if (listener != null) {
			listener.onFailure(code, message);
		}
	}

	private void showEmpty() {
		if (listener != null) {
			listener.showEmptyState();
		}
	}

	public final void showResult(boolean scanEnabled, String message) {
		if (listener != null) {
			listener.onMessage(message);
		}
	}

	private void reportError(int code, String message) {
		if (listener != null) {
			listener.showError(code, message);
		}
	}

	private void notifyRecordStart() {
		if (listener != null) {
			listener.onRecordStart();
		}
	}

	protected final void notifyListenerRefresh() {
		if (listener != null) {
			listener.hideLoading2();
		}
	}
}
