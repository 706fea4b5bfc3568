/*
 * Adapts both action interfaces onto a NewUserInfoActivity and holds no state of its own. Each
 * callback delegates to an activity method or to the activity's userDetail object.
 */
package com.cynelia.userinfo;

/**
 * Represents a set of user actions from the activity.
 * 
 */
final class NewUserInfoActions implements ExtendedUserInfoActions {

    final NewUserInfoActivity activity;
    
    NewUserInfoActions(NewUserInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRetry() {
        activity.hideLoading();
    }

    @Override
    public final void onRefresh() {
        activity.onRefresh();
    }

    @Override
    public final void togglePrevented() {
        // Reads and writes activity.userDetail directly, so it must be non-null when this runs;
        // each call inverts the current flag.
        activity.userDetail.setPrevented(!activity.userDetail.isPrevented());
    }

    @Override
    public final void onExtraAction() {
        activity.showShareDialog();
    }
}
