package com.cynelia.fragment;

import android.view.View;

/**
 * 
 *         点击后关闭面板并隐藏
 * 
 */
final class MysellingListHideClickListener implements View.OnClickListener {
    final MysellingListFragment fragment;

    MysellingListHideClickListener(final MysellingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (this.fragment.panelActions != null) {
            this.fragment.panelActions.dismiss();
        }
        // The panel is hidden (8 is View.GONE) even when there are no panel actions to dismiss.
        this.fragment.hidePanel.setVisibility(8);

    }

}
