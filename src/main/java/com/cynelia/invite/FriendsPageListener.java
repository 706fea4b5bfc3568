/*
 * Declares four no-argument callbacks; InviteFriendsCallback maps each one to a different invite
 * action.
 */
package com.cynelia.invite;

public interface FriendsPageListener {
	void onSearchStarted();
	void onSearchCleared();
	void onInviteSent();
	void onInviteCancelled();
}
