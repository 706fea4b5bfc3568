package com.cynelia.fragment;

import android.view.View;

/**
 * Shared by the bind prompts in the friends share footer; each prompt's tag tells which account
 * to bind.
 */
final class BindPromptClickListener implements View.OnClickListener {
    final FriendsShareListFragment fragment;

    private BindPromptClickListener(FriendsShareListFragment fragment) {
        this.fragment = fragment;
    }

    BindPromptClickListener(FriendsShareListFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onClick(View v) {
        this.fragment.onBindPromptClicked(v);
    }
}
