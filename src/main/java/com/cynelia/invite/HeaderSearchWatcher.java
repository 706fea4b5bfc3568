/*
 * Filters the Weibo friends adapter as the list-header search box changes, skipping the single
 * change the fragment marks as programmatic.
 */
package com.cynelia.invite;

import android.text.Editable;
import android.text.TextWatcher;

final class HeaderSearchWatcher implements TextWatcher
{
	final WeiboFriendsListFragment fragment;
	
	HeaderSearchWatcher(WeiboFriendsListFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1,
	int arg2, int arg3) {
		
	}
	@Override
	public void onTextChanged(CharSequence str, int startIndex, int beforeTextLength, int afterTextLength) {
		// The transferQuery methods set this flag before calling setText so copied text does not
		// refilter; it is cleared by the first change it suppresses.
		if ( fragment.suppressHeaderFilter)
		{
			fragment.suppressHeaderFilter = false;
			return;
		}
		// Filters on null or empty text, which restores the full list, or on text with a non-blank
		// character; whitespace-only input such as "  " leaves the list unchanged.
		if ( str == null || str.length() <= 0 || str.toString().trim().length() != 0)
			fragment.friendsAdapter.getFilter().filter(str);
	}
}
