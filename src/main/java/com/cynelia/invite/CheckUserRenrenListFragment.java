/*
 * Friends list that marks friends whose userName appears in checkedNames as enabled and moves them
 * to the end. onCreate submits a request with a CheckUserRenrenCallback bound to this fragment.
 * checkedNames and contactsLoaded are package-private, so code in this package can fill them.
 * onListUpdated uses the parent's update when no names are set.
 */
package com.cynelia.invite;

import android.os.Bundle;

import com.cynelia.data.ApiRequests;
import com.cynelia.data.UserItem;

import java.util.ArrayList;
import java.util.List;

public class CheckUserRenrenListFragment extends RenrenFriendsListFragment {
	List<String> checkedNames = null;
	boolean contactsLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApiRequests.submitLogout(new CheckUserRenrenCallback(this));
	}

	private void moveSearchToHeader() {
		ApiRequests.submitLogout(new CheckUserRenrenCallback(this));
	}

	@Override
	protected final void onListUpdated() {
		// Set first so that the guard in moveHeaderSearchToMain, which also needs contactsLoaded,
		// can pass.
		refreshing = true;
		if (checkedNames != null && checkedNames.size() > 0) {
			moveHeaderSearchToMain();
		} else {
			super.onListUpdated();
		}
	}

	final void moveHeaderSearchToMain() {
		if (!contactsLoaded || !refreshing) {
			return;
		}

		if (friends != null && friends.size() > 0) {
			for (UserItem item : (List<UserItem>) friends) {
				if (item != null) {
					item.enabled = false;

					if (item.userName != null) {
						// checkedNames must be non-null here whenever friends has items.
						for (String numberItem : checkedNames) {
							if (item.userName.equals(numberItem)) {
								item.enabled = true;
								break;
							}
						}
					}
				}
			}

			// Stable partition: disabled friends first, enabled ones last, original order kept and
			// null items dropped; [A, B, C] with B enabled becomes [A, C, B].
			if (friends != null && friends.size() > 1) {
				int count = friends.size();
				List disabled = new ArrayList(count);
				List enabled = new ArrayList(count);
				for (UserItem item : (List<UserItem>) friends) {
					if (item != null) {
						if (item.enabled) {
							enabled.add(item);
						} else {
							disabled.add(item);
						}
					}
				}
				disabled.addAll(enabled);

				friends.clear();
				friends.addAll(disabled);
			}

			// Skipped once the inherited destroyed flag is set.
			if (!destroyed && adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private boolean isChecked(String item) {
		if (item != null) {
			for (String value : checkedNames) {
				if (item.equals(value)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reorders by the existing enabled flags without recomputing them.
	 */
	private void loadFriends() {
		if (friends != null && friends.size() > 1) {
			int count = friends.size();
			List disabled = new ArrayList(count);
			List enabled = new ArrayList(count);
			for (UserItem item : (List<UserItem>) friends) {
				if (item != null) {
					if (item.enabled) {
						enabled.add(item);
					} else {
						disabled.add(item);
					}
				}
			}
			disabled.addAll(enabled);

			friends.clear();
			friends.addAll(disabled);
		}
	}
}
