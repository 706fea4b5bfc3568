package com.cynelia.fragment;

import android.view.View;

/**
 * 
 *         点击后关闭面板并隐藏
 * 
 */
final class XJYListClickListener implements View.OnClickListener {
    final XJYListFragment fragment;

    XJYListClickListener(final XJYListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (this.fragment.panelActions != null) {
            this.fragment.panelActions.dismiss();
        }
        // The panel is hidden (8 is View.GONE) whether or not panel actions exist.
        this.fragment.hidePanel.setVisibility(8);
    }

}
