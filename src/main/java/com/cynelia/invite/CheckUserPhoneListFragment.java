/*
 * Contact list that marks contacts matching a set of names and moves them to the end, once names
 * have arrived and a refresh has been requested. onCreate submits a request with a
 * CheckUserPhoneCallback bound to this fragment. checkedNumbers and contactsLoaded are
 * package-private, so code in this package can fill them.
 */
package com.cynelia.invite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cynelia.activity.XJYFragmentActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.mode.FlagInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckUserPhoneListFragment extends PhoneListFragment {
	/**
	 * Compared against each contact's name field. When this is null or empty, refreshList defers
	 * to super.
	 */
	List<String> checkedNumbers = null;
	/**
	 * Set in onDestroy so that loadContacts no longer notifies the adapter afterwards.
	 */
	private boolean destroyed2 = false;
	boolean contactsLoaded = false;
	private boolean listRequested = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed2 = false;
		ApiRequests.submitLogout(new CheckUserPhoneCallback(this));
	}

	@Override
	public void onDestroy() {
		destroyed2 = true;
		super.onDestroy();
	}

	/**
	 * True only when the host is an XJYFragmentActivity whose isDestroyedFlag returns true.
	 */
	boolean moveSearchToHeader() {
		FragmentActivity activity = getActivity();
		if (activity instanceof XJYFragmentActivity) {
			return ((XJYFragmentActivity) activity).isDestroyedFlag();
		}
		return false;
	}

	private void moveHeaderSearchToMain() {
		ApiRequests.submitLogout(new CheckUserPhoneCallback(this));
	}

	@Override
	protected final void refreshList() {
		// Set before branching so that the guard in loadContacts can pass, on this call or a later
		// one.
		listRequested = true;
		if (checkedNumbers != null && checkedNumbers.size() > 0) {
			loadContacts();
		} else {
			super.refreshList();
		}
	}

	final void loadContacts() {
		// Both flags must be set; with either one alone, the list is left untouched.
		if (!contactsLoaded || !listRequested) {
			return;
		}

		if (contacts != null && contacts.size() > 0) {
			for (FlagInfo item : (List<FlagInfo>) contacts) {
				if (item != null) {
					item.visible = false;

					if (item.name != null) {
						// checkedNumbers must be non-null here whenever contacts has items.
						for (String numberItem : checkedNumbers) {
							if (item.name.equals(numberItem)) {
								item.visible = true;
								break;
							}
						}
					}
				}
			}

			// Stable partition: unmatched contacts first, matched ones last, each group in its
			// original order, with null items dropped; [A, B, C] with A matched becomes [B, C, A].
			if (contacts != null && contacts.size() > 1) {
				int count = contacts.size();
				List unchecked = new ArrayList(count);
				List checked = new ArrayList(count);
				for (FlagInfo item : (List<FlagInfo>) contacts) {
					if (item != null) {
						if (item.visible) {
							checked.add(item);
						} else {
							unchecked.add(item);
						}
					}
				}
				unchecked.addAll(checked);

				contacts.clear();
				contacts.addAll(unchecked);
			}

			if (!destroyed2 && adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private boolean isChecked(String item) {
		if (item != null) {
			for (String value : checkedNumbers) {
				if (item.equals(value)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same partition as loadContacts, but it keeps the current visible flags instead of
	 * recomputing them.
	 */
	private void clearSelection() {
		if (contacts != null && contacts.size() > 1) {
			int count = contacts.size();
			List unchecked = new ArrayList(count);
			List checked = new ArrayList(count);
			for (FlagInfo item : (List<FlagInfo>) contacts) {
				if (item != null) {
					if (item.visible) {
						checked.add(item);
					} else {
						unchecked.add(item);
					}
				}
			}
			unchecked.addAll(checked);

			contacts.clear();
			contacts.addAll(unchecked);
		}
	}
}
