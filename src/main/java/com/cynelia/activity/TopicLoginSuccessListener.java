/*
 * After login, this listener returns the topic screen to its topic list, but only if the
 * activity's isRenrenBound check returns true.
 */
package com.cynelia.activity;

import com.cynelia.data.LoginSuccessListener;

final class TopicLoginSuccessListener implements LoginSuccessListener {
    final TopicActivity activity;

    TopicLoginSuccessListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.data.LoginSuccessListener
    public final void onBound() {
        if (this.activity.isRenrenBound()) {
            this.activity.showTopicList();
        }
    }
}
