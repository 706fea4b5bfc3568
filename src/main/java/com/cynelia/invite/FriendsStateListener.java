/*
 * Declares four no-argument callbacks for select all, deselect all, submit and reset.
 */
package com.cynelia.invite;

public interface FriendsStateListener
{
	void onSelectAll();
	void onDeselectAll();
	void onSubmit();
	void onReset();
}
