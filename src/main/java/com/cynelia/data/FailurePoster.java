/*
 * Delivers a result to the owner's listener when the handler runs it; it calls onSuccess, so the
 * listener reads result.success to see the failure.
 */
package com.cynelia.data;

final class FailurePoster implements Runnable {
    final WeiboFriendManager owner;
    private final FriendListResult result;

    FailurePoster(WeiboFriendManager owner, FriendListResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.listener.onSuccess(this.result);
    }
}
