/*
 * Declares four no-argument callbacks for page loading, failure, retry and completion.
 */
package com.cynelia.invite;

public interface FriendsEventListener
{
	void onPageLoaded();
	void onPageFailed();
	void onRetry();
	void onDone();
}
