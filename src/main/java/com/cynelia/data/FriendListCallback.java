/*
 * Receives the outcome of a WeiboFriendManager friends load.
 */
package com.cynelia.data;

public interface FriendListCallback {

	void onSuccess(FriendListResult result);

	void onFailure();
}
