/*
 * Reacts to edits in the friends search box. The clear button is marked selected whenever the text
 * is non-empty, and a search runs on every change. The before and after hooks do nothing.
 */
package com.cynelia.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 
 *         搜索框文字变化时，更新“清除”按钮的状态并执行搜索
 * 
 */
final class MyFriendsListTextWatcher implements TextWatcher {
    final MyFriendsListFragment fragment;

    MyFriendsListTextWatcher(final MyFriendsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {

    }

    @Override
    public final void beforeTextChanged(final CharSequence text, final int start,
            final int count, final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence text, final int start, final int before,
            final int count) {

        if (this.fragment.clearButton != null) {
            // Null or empty text counts as no input; for example, deleting the last character
            // deselects the button.
            if (text != null && text.length() > 0) {
                this.fragment.clearButton.setSelected(true);
            } else {
                this.fragment.clearButton.setSelected(false);
            }
        }
        // The search runs even when clearButton is null.
        this.fragment.searchFriends();
    }

}
