/*
 * Shows or hides the Renren fragment's emptyView according to the list's scroll position, and
 * reports each switch back to the fragment.
 */
package com.cynelia.invite;

import android.view.View;
import android.widget.AbsListView;

final class RenrenListScrollListener implements AbsListView.OnScrollListener {
    RenrenListScrollListener(final RenrenFriendsListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final RenrenFriendsListFragment fragment;
    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, 
            final int visibleItemCount, final int totalItemCount) {
        // The view is shown once the first visible row is past position 0 and hidden again when
        // row 0 returns. Checking the current visibility first lets the fragment callbacks run
        // only on a real change, not on every scroll event.
        if (firstVisibleItem > 0) {
            if (fragment.emptyView.getVisibility() != View.VISIBLE) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                RenrenFriendsListFragment.onEmptyViewShown(fragment);
            }
        } else if (fragment.emptyView.getVisibility() != View.GONE) {
            fragment.emptyView.setVisibility(View.GONE);
            RenrenFriendsListFragment.onEmptyViewHidden(fragment);
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        
    }

}
