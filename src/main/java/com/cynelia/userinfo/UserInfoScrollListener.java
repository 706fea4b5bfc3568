/*
 * Shows or hides the activity's profileView as the list scrolls, and moves the current tab
 * selection between headerStats and topStats to match.
 */
package com.cynelia.userinfo;

import android.view.View;
import android.widget.AbsListView;

/**
 * Represents the scroll listener for the list contained in the user activity.
 */
final class UserInfoScrollListener implements AbsListView.OnScrollListener {
    
    final NewUserInfoActivity activity;
    
    UserInfoScrollListener(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {}
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
        // From firstVisibleItem 2 upward the profile view is shown and headerStats takes the
        // current tab; at 0 or 1 it is hidden and topStats does. The visibility checks make each
        // switch happen once per crossing, not on every scroll event.
        if (firstVisibleItem > 1) {
            if (activity.profileView != null 
                    && activity.profileView.getVisibility() != View.VISIBLE) {
                activity.profileView.setVisibility(View.VISIBLE);
                activity.headerStats.showTab(activity.currentTab);
            }
        } else {
            if (activity.profileView != null 
                    && activity.profileView.getVisibility() != View.GONE) {
                activity.profileView.setVisibility(View.GONE);
                activity.topStats.showTab(activity.currentTab);
            }
        }
    }
}
