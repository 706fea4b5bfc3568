package com.cynelia.userinfo;

import com.cynelia.widget.BaseListener;

/**
 * Each lifecycle event runs the static NewUserInfoActivity step first, then the matching instance
 * hook.
 */
final class ProfileMenuListener implements BaseListener {
    final NewUserInfoActivity activity;

    ProfileMenuListener(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreLoad() {
        NewUserInfoActivity.beforePreLoad(activity);
        activity.onPreLoadHook();
    }

    @Override
    public final void onDestroy() {
        // onDestroy calls refreshData, the same call PendingActionCallback makes, and only then
        // onDestroyHook.
        NewUserInfoActivity.refreshData(activity);
        activity.onDestroyHook();
    }

    @Override
    public final void onPostLoad() {
        NewUserInfoActivity.beforePostLoad(activity);
        activity.onPostLoadHook();
    }

    @Override
    public final void onStop() {
        NewUserInfoActivity.beforeStop(activity);
        activity.onStopHook();
    }

    @Override
    public final void onPause() {
        NewUserInfoActivity.beforePause(activity);
        activity.onPauseHook();
    }

    @Override
    public final void onResume() {
        NewUserInfoActivity.beforeResume(activity);
        activity.onResumeHook();
    }

    @Override
    public final void onSave() {
        NewUserInfoActivity.beforeSave(activity);
        activity.onSaveHook();
    }

    @Override
    public final void onRestore() {
        NewUserInfoActivity.beforeRestore(activity);
        activity.onRestoreHook();
    }
}
