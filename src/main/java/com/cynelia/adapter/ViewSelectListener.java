/*
 * Marks a clicked view as selected and ignores cancellation, and nothing here ever clears the
 * selection.
 */
package com.cynelia.adapter;

import android.view.View;

import com.cynelia.widget.ViewActionListener;

final class ViewSelectListener implements ViewActionListener {
    final HomeListAdapter owner;

    ViewSelectListener(HomeListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onViewClick(View view) {
        view.setSelected(true);
    }
}
