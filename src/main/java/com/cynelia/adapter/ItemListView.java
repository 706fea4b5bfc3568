/*
 * Adds loading, error and empty-state display hooks for a list to the message callbacks.
 */
package com.cynelia.adapter;

public interface ItemListView extends MessageCallback {

	void onRecordStart();

	void showError(final int iconId, final String messageText);

	void hideLoading2();

	void showEmptyState();
}
