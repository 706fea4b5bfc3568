/*
 * Host callback that adds show and hide notifications to ActivityCallback.
 */
package com.cynelia.fragment;

import com.cynelia.activity.ActivityCallback;

/**
 * 
 *         fragment 与外部交互的回调
 * 
 */
public interface FragmentLifecycleActions extends ActivityCallback {
    public void onShow();

    public void onHide();
}
