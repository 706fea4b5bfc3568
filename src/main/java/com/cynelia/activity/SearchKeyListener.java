/*
 * Key listener for the search box that calls onRecordStart on the search activity for Enter or
 * D-pad down.
 */
package com.cynelia.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Starts the search when either of the two keys is released.
 */
final class SearchKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // A null event also counts, and key-down events are skipped, so one press starts the
        // search once.
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
            this.activity.onRecordStart();
        }
        // Returning false leaves the key unconsumed, so the view still processes it normally.
        return false;
    }
}
