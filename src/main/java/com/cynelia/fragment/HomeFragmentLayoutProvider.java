/*
 * Supplies the home fragment's lock frame and header view to a LockFrameHost user. The header is
 * created lazily through setupLoginHeader the first time it is requested, and the fragment's field
 * is returned after that.
 */
package com.cynelia.fragment;

import android.view.View;

import com.cynelia.adapter.LockFrameHost;
import com.cynelia.widget.HomeLockTouchFrameLayout;

/**
 * 
 *         首页布局的提供者，头部视图不存在时先创建
 * 
 */
final class HomeFragmentLayoutProvider implements LockFrameHost {
    final HomeFragment fragment;

    HomeFragmentLayoutProvider(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final HomeLockTouchFrameLayout getLockFrame() {
        return this.fragment.lockLayout;
    }

    @Override
    public final View getContentView() {
        if (this.fragment.headerView == null) {
            this.fragment.setupLoginHeader();
        }
        return this.fragment.headerView;
    }
}
