/*
 * Turns a click on the account info page's primary button into onConfirm on the fragment's
 * callback. With no callback set, the click is ignored.
 */
package com.cynelia.fragment;

import android.view.View;

/**
 * 
 *         账户信息页面的主要按钮点击回调
 * 
 */
final class ShowAccountInfoPrimaryClickListener implements View.OnClickListener {
    final ShowAccountInfoFragment fragment;

    ShowAccountInfoPrimaryClickListener(final ShowAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (this.fragment.callback != null) {
            this.fragment.callback.onConfirm();
        }
    }

}
