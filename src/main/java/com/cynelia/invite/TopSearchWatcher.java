/*
 * Filters the Weibo friends adapter as the top search box changes, skipping the single change the
 * fragment marks as programmatic.
 */
package com.cynelia.invite;

import android.text.Editable;
import android.text.TextWatcher;

final class TopSearchWatcher implements TextWatcher
{
	final WeiboFriendsListFragment fragment; 
	TopSearchWatcher(WeiboFriendsListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence str, int startIndex, int beforeTextLength, int afterTextLength) {
		// transferQueryFromTop and transferQueryFromBottom set this flag before rewriting the
		// boxes; the first change afterwards consumes it.
		if ( fragment.suppressTopFilter)
		{
			fragment.suppressTopFilter = false;
			return;
		}
		// Null or empty text restores the full list, and text with a non-blank character filters;
		// whitespace-only input is ignored.
		if ( str == null || str.length() <= 0 || str.toString().trim().length() != 0)
			fragment.friendsAdapter.getFilter().filter(str);
	}
	
}
