/*
 * Friend-list fragment that, once friends load, marks each Weibo friend as enabled when their
 * screen name is in invitedNames, then moves the enabled ones behind the rest and redraws the
 * list. onCreate submits an ApiRequests call with a callback that holds this fragment. Marking
 * happens only after both dataLoaded and loadingMore are true, and this class never sets
 * dataLoaded to true itself.
 */
package com.cynelia.invite;

import android.os.Bundle;

import com.cynelia.data.ApiRequests;
import com.cynelia.data.WeiboUser;

import java.util.ArrayList;
import java.util.List;

public class CheckUserWeiboFriendsListFragment extends WeiboFriendsListFragment{
	
	/**
	 * Raw list of names matched against screen names; when it is null or empty, onFriendsLoaded
	 * defers to the superclass instead of marking.
	 */
	List invitedNames = null;
	
	boolean dataLoaded = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The callback gets this fragment; reloadInvitedNames builds the same request with a fresh
		// callback.
		CheckUserWeiboCallback c = new CheckUserWeiboCallback(this);
		ApiRequests.submitLogout(c);
	}
	
	
	private void reloadInvitedNames() {
		CheckUserWeiboCallback c = new CheckUserWeiboCallback(this);
		ApiRequests.submitLogout(c);
		
	}
	

	@Override
	protected final void onFriendsLoaded() {
		// Set before the marking because markInvitedFriends returns early unless both
		// dataLoaded and loadingMore are true.
		loadingMore = true;
		if (invitedNames != null && invitedNames.size() > 0) {
			markInvitedFriends();
		}
		else {
			super.onFriendsLoaded();
		}
	}

	
	/**
	 * Example: friends [A, B, C] with invitedNames [B] leaves only B enabled, and the order
	 * becomes A, C, B.
	 */
	final void markInvitedFriends() {
		if(!dataLoaded || !loadingMore) {
			return;
		}
		
		if (friends != null && friends.size() > 0) {
			for(WeiboUser u : (List<WeiboUser>) friends) {
				if (u != null) {
					u.enabled = isInvited(u.screenName);
				}
			}
			
			// Reordering comes before the adapter refresh, so the redraw shows the new order.
			notifyNoneSelected();
			
			// No adapter refresh once the fragment is destroyed.
			if (!destroyed) {
				if (friendsAdapter != null) {
					friendsAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	private boolean isInvited(String name) {
		// A null screen name is never treated as invited.
		if (name != null) {
			for(String n : (List<String>) invitedNames) {
				if (name.equals(n)) {
					return true;
				}
			}
		}

		return false;
	}
	
	// moves the enabled friends to the end of the list, keeping their order
	private void notifyNoneSelected() {
		// Lists of zero or one entry are left untouched; null entries are dropped, so [A(enabled),
		// null, B] becomes [B, A].
		if(friends != null && friends.size() > 1) {
			final int s = friends.size();
			List u = new ArrayList(s);
			List e = new ArrayList(s);
			for(WeiboUser f : (List<WeiboUser>) friends) {
				if (f != null) {
					if (f.enabled) {
						e.add(f);
					}
					else {
						u.add(f);
					}
				}
			}
			u.addAll(e);
			friends.clear();
			friends.addAll(u);
		}
	}
}
