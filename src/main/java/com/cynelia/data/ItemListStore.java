/*
 * Position-based view of a paged item list: lookup, per-position load state, edits, and
 * refresh/loadMore triggers reported through a ResultCallback.
 */
package com.cynelia.data;

import com.cynelia.adapter.ResultCallback;

public interface ItemListStore {
	
	Object getItem(int position);
	
	int getSize();
	
	boolean isEmpty();
	
	int getPageCount();
	
	boolean isItemLoaded(int position);
	
	void setItem(int position, Object item);
	
	boolean isItemPending(int position);
	
	void setListListener(ResultCallback listener);
	
	void putItem(int position, Object item);
	
	void removeItem(int position);
	
	void clear();
	
	void refresh();
	
	void loadMore();
	
}
