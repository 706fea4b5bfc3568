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
        // The list is loaded again; the load result updates the empty panel.
        this.fragment.reloadList();
    }

}
