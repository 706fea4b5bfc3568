package com.cynelia.userinfo;

/**
 * Represents the actions that can be triggered from the UI components of the
 * <code>UserInfoActivity</code>.
 * 
 */
final class UserInfoActivityActions implements UserInfoActions {
    
    final UserInfoActivity activity;
    
    UserInfoActivityActions(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        // Retry only hides the loading view; it starts no request itself.
        activity.hideLoading();
    }

    @Override
    public final void onRefresh() {
        activity.loadDetail();
    }

    @Override
    public final void togglePrevented() {
        // Needs a non-null userDetail. The prevented flag is flipped on that object in place.
        activity.userDetail.setPrevented(!activity.userDetail.isPrevented());
    }
}
