/*
 * Keeps a counter view updated while text is typed for the Weibo text-and-picture post. Only
 * onTextChanged does work, and it changes just the counter text, not the text being typed.
 */
package com.cynelia.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SendWeiboTextPictureWatcher implements TextWatcher {
    final SendWeiboTextPictureActivity activity;

    SendWeiboTextPictureWatcher(SendWeiboTextPictureActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // The count is s.length() in chars. For example, 100 chars shows "40" and 140 shows "0".
        // At 141 the counter shows a warning that text past 140 characters will be cut off.
        if (length > 140) {
            this.activity.counterView.setText("内容太长，超过140个汉字部分将会被截掉");
            return;
        }
        this.activity.counterView.setText((140 - length) + "");
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
    }
}
