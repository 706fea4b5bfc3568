package com.cynelia.activity.itemdetail;

/**
 * Told whether an item detail action succeeded.
 */
public interface ItemDetailStateListener {

	void onSuccess();

	void onFailure();
}
