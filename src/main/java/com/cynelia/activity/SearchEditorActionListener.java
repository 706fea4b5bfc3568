/*
 * Editor-action listener for the search box that calls onRecordStart on the search activity for
 * the two listed action ids.
 */
package com.cynelia.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 0 = IME_NULL, 3 = IME_ACTION_SEARCH
        if (actionId == 0 || actionId == 3) {
            this.activity.onRecordStart();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search starts.
        return false;
    }
}
