/*
 * Forwards eight menu item clicks to NewUserInfoActivity as one fixed pair of activity calls per
 * click. The listener keeps no state of its own beyond the activity reference, so each click acts
 * on whatever state the activity holds at that moment.
 */
package com.cynelia.userinfo;

import com.cynelia.widget.BaseListener;

/**
 * Each menu choice runs the matching NewUserInfoActivity share step first, then the matching instance
 * hook.
 */
final class ProfileMenuListener implements BaseListener {
    /**
     * Set once in the constructor and never null-checked, so it must be non-null before any click
     * arrives, or the click throws NullPointerException.
     */
    final NewUserInfoActivity activity;

    ProfileMenuListener(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFirstItemClick() {
        activity.shareProfileFresh();
        activity.onPreLoadHook();
    }

    @Override
    public final void onSecondItemClick() {
        // onSecondItemClick calls startWeiboBind, the same call PendingActionCallback makes, and only then
        // onDestroyHook.
        activity.startWeiboBind();
        activity.onDestroyHook();
    }

    @Override
    public final void onThirdItemClick() {
        activity.shareProfileCached();
        activity.onPostLoadHook();
    }

    @Override
    public final void onFourthItemClick() {
        activity.bindRenren();
        activity.onStopHook();
    }

    @Override
    public final void onFifthItemClick() {
        activity.shareToSns();
        activity.onPauseHook();
    }

    @Override
    public final void onSixthItemClick() {
        activity.shareToSnsAlt();
        activity.onResumeHook();
    }

    @Override
    public final void onSeventhItemClick() {
        // The seventh choice copies a link rather than sharing, and runs onSaveHook afterwards.
        activity.copyProfileLink();
        activity.onSaveHook();
    }

    @Override
    public final void onEighthItemClick() {
        activity.shareProfile();
        activity.onRestoreHook();
    }
}
