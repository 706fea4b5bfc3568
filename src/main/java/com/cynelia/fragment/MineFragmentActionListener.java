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
        MineFragment.handleConfirm(this.fragment);
    }

    @Override
    public final void onCancel() {
        MineFragment.handleCancel(this.fragment);
    }

}
