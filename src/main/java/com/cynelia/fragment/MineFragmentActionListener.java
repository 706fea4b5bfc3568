/*
 * Maps ConfirmListener choices to the Mine fragment's actions: confirming starts a mobile-number
 * change and cancelling starts a password change.
 */
package com.cynelia.fragment;

import com.cynelia.widget.ConfirmListener;

/**
 * 
 *         "我" 页面的确认/取消回调
 * 
 */
final class MineFragmentActionListener implements ConfirmListener {
    final MineFragment fragment;

    MineFragmentActionListener(final MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        this.fragment.startMobileChange();
    }

    @Override
    public final void onCancel() {
        this.fragment.startPasswordChange();
    }

}
