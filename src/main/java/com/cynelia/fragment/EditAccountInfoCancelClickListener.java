/*
 * Turns a click on the account-editing screen into onCancel on the fragment's callbacks.
 */
package com.cynelia.fragment;

import android.view.View;

/**
 * 
 *         编辑账户信息界面的点击回调
 * 
 */
final class EditAccountInfoCancelClickListener implements View.OnClickListener {
    final EditAccountInfoFragment fragment;

    EditAccountInfoCancelClickListener(final EditAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // When callbacks is null, the click is dropped instead of throwing.
        if (this.fragment.callbacks != null) {
            this.fragment.callbacks.onCancel();
        }
    }

}
