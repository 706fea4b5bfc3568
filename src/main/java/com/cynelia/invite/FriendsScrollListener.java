/*
 * Shows or hides the fragment's bottom bar as the list scrolls, and moves any search text between
 * the two search boxes to match. When the first visible item index rises above 0, the bar appears
 * and the header box's text moves up into searchBox; back at index 0, the bar hides and the text
 * moves down again.
 */
package com.cynelia.invite;

import android.view.View;
import android.widget.AbsListView;

final class FriendsScrollListener implements AbsListView.OnScrollListener
{
	final WeiboFriendsListFragment fragment;
	FriendsScrollListener(WeiboFriendsListFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onScroll( AbsListView view, int firstVisibleItemIndex,
			int numberOfVisibleItems, int totalItems) {
		if ( firstVisibleItemIndex > 0)
		{
			// The visibility test makes each transfer run once per crossing instead of on every
			// scroll callback.
			if ( fragment.bottomBar != null && fragment.bottomBar.getVisibility() != View.VISIBLE)
			{
				fragment.bottomBar.setVisibility( View.VISIBLE);
				fragment.transferQueryFromBottom();
			}
		}
		else
		{
			if ( fragment.bottomBar != null && fragment.bottomBar.getVisibility() != View.GONE)
			{
				fragment.bottomBar.setVisibility( View.GONE);
				fragment.transferQueryFromTop();
			}
		}
	}
	@Override
	public void onScrollStateChanged( AbsListView view, int scrollState) {
	}
}
