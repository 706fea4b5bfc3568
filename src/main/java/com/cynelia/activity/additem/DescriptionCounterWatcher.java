/*
 * Keeps AddItemFirstActivity's remaining-characters label in step with the description text on
 * every change.
 */
package com.cynelia.activity.additem;

import android.text.Editable;
import android.text.TextWatcher;

final class DescriptionCounterWatcher implements TextWatcher {
    
    final AddItemFirstActivity activity;

    DescriptionCounterWatcher(AddItemFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Uses a fixed limit of 200. For example, 150 characters shows 50, and text longer than
        // 200 shows a negative number.
        int remain = 200 - text.length();
        activity.remainingCountText.setText(remain + "");
    }
}
