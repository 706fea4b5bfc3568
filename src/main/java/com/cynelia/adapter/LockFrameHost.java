/*
 * Interface exposing a lock touch frame and a content view.
 */
package com.cynelia.adapter;

import android.view.View;

import com.cynelia.widget.HomeLockTouchFrameLayout;

public interface LockFrameHost {
    HomeLockTouchFrameLayout getLockFrame();
    View getContentView();
}
