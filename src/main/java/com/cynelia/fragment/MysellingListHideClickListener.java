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
        // The empty panel is hidden and the list loaded again.
        this.fragment.emptyView.setVisibility(View.GONE);
        this.fragment.reloadList();

    }

}
