/*
 * A click empties the bought-items list through the fragment's clearAction, and does nothing while
 * no clearAction is set.
 */
package com.cynelia.fragment;

import android.view.View;

/**
 * 
 *         我买到的列表的点击事件
 * 
 */
final class MybuyingListClickListener implements View.OnClickListener {
    final MybuyingListFragment fragment;

    MybuyingListClickListener(final MybuyingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (this.fragment.clearAction != null) {
            this.fragment.clearAction.clearItems();
        }
    }

}
