/*
 * Updates the counter view as Weibo post text changes. Only onTextChanged acts, and it rewrites
 * the counter text without touching the typed text.
 */
package com.cynelia.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SendWeiboTextWatcher implements TextWatcher {
    final SendWeiboTextActivity activity;

    SendWeiboTextWatcher(SendWeiboTextActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // The counter shows 140 minus the char count, so 95 chars gives "45" and 140 gives "0".
        // Over 140, the number is replaced by a warning that the excess will be cut off.
        if (length > 140) {
            this.activity.counterView.setText("内容太长，超过140个汉字部分将会被截掉");
            return;
        }
        this.activity.counterView.setText((140 - length) + "");
    }
}
