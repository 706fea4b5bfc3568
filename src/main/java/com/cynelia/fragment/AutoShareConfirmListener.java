package com.cynelia.fragment;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

/**
 * Confirmation for turning auto-share off: the right button ("关闭") switches it, the left one
 * only closes the dialog.
 */
final class AutoShareConfirmListener implements ButtonListener {
    final MineFragment fragment;

    AutoShareConfirmListener(final MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLeftClick(final Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onRightClick(final Dialog dialog) {
        dialog.dismiss();
        this.fragment.switchAutoShare();
    }
}
