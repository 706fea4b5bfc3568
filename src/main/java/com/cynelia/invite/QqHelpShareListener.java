/*
 * Receives the outcome callbacks of a Tencent SDK UI request made for the help activity; cancel,
 * completion and error are all accepted without any action.
 */
package com.cynelia.invite;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqHelpShareListener implements IUiListener {
    QqHelpShareListener(final InviteFriendsHelpActivity activity) {
        super();
        this.activity = activity;
    }

    final InviteFriendsHelpActivity activity;
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete(final Object principal) {
    }

    @Override
    public final void onError(final UiError error) {
    }

}
