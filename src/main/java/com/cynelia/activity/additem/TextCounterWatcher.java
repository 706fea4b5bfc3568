/*
 * Updates TextFragment's remaining-characters counter after each text change, counting down from
 * the fragment's maxLength.
 */
package com.cynelia.activity.additem;

import android.text.Editable;
import android.text.TextWatcher;

final class TextCounterWatcher implements TextWatcher {
    
    final TextFragment fragment;

    TextCounterWatcher(TextFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {

        // For example, 37 characters leaves 163. The value is not clamped, so it can go negative.
        int remain = fragment.maxLength - text.length();
        fragment.counterView.setText(remain + "");
    }
}
