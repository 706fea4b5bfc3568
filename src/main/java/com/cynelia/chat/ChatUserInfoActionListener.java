/*
 * Forwards user-info actions to ChatActivity: refresh calls showLoading, retry calls hideLoading,
 * and togglePrevented flips the message adapter's hasMore flag.
 */
package com.cynelia.chat;

import com.cynelia.userinfo.UserInfoActions;

final class ChatUserInfoActionListener implements UserInfoActions {

        final ChatActivity activity;

        ChatUserInfoActionListener(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onRefresh() {
            activity.showLoading();
        }

        @Override
        public final void onRetry() {
            activity.hideLoading();
        }

        @Override
        public final void togglePrevented() {
            // updateBlockedTip runs after the flip, so it reads the new value.
            activity.messageAdapter.setHasMore(!activity.messageAdapter.isHasMore());
            activity.updateBlockedTip();
        }

    }
