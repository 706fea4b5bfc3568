/*
 * Delivers a parsed friends-list result to the owner's listener when the handler runs it;
 * parseResponse posts it.
 */
package com.cynelia.data;

final class SuccessPoster implements Runnable {
    final WeiboFriendManager owner;
    private final FriendListResult result;

    SuccessPoster(WeiboFriendManager owner, FriendListResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.listener.onSuccess(this.result);
    }
}
