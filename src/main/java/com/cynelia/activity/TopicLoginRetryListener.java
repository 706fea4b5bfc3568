/*
 * After login, this listener starts the Weibo bind through startWeiboBind, but only if the
 * activity's isWeiboBound check returns true.
 */
package com.cynelia.activity;

import com.cynelia.data.LoginSuccessListener;

final class TopicLoginRetryListener implements LoginSuccessListener {
    final TopicActivity activity;

    TopicLoginRetryListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.data.LoginSuccessListener
    public final void onBound() {
        if (this.activity.isWeiboBound()) {
            this.activity.startWeiboBind();
        }
    }
}
