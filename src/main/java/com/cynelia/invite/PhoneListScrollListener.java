/*
 * Shows or hides the fragment's emptyView according to the list's scroll position, and tells the
 * fragment after each switch.
 */
package com.cynelia.invite;

import android.view.View;
import android.widget.AbsListView;

final class PhoneListScrollListener implements AbsListView.OnScrollListener {
    PhoneListScrollListener(final PhoneListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final PhoneListFragment fragment;
    @Override
    public final void onScroll(final AbsListView absListView, final int firstVisibleItem, 
            final int visibleItemCount, final int totalItemCount) {
        // The view is shown once row 0 scrolls out of view and hidden when row 0 is visible again.
        // The visibility checks let the fragment callbacks fire only on a real change, not on
        // every scroll event.
        if (firstVisibleItem > 0) {
            if (fragment.emptyView.getVisibility() != View.VISIBLE) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                PhoneListFragment.onEmptyViewShown(fragment);
            }
        } else if (fragment.emptyView.getVisibility() != View.GONE) {
            fragment.emptyView.setVisibility(View.GONE);
            PhoneListFragment.onEmptyViewHidden(fragment);
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        
    }

}
