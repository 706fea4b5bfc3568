/*
 * Passes the Weibo SDK's outcome to WeiboFriendManager: a response string goes to parseResponse,
 * and both exception kinds go to notifyFailure.
 */
package com.cynelia.data;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

/**
 * 微博好友读取回调
 */
public final class WeiboFriendCallback implements com.weibo.sdk.android.net.f {
    final WeiboFriendManager owner;

    public WeiboFriendCallback(WeiboFriendManager owner) {
        this.owner = owner;
    }

    @Override
    public final void a(String response) {
        WeiboFriendManager weiboFriendManager = this.owner;
        String message = "Response String" + response;
        // The owner parses the string as JSON and reports success or failure itself.
        this.owner.parseResponse(response);
    }

    @Override
    public final void a(WeiboException error) {
        WeiboFriendManager weiboFriendManager = this.owner;
        this.owner.notifyFailure();
    }

    @Override
    public final void a(IOException error) {
        WeiboFriendManager weiboFriendManager = this.owner;
        this.owner.notifyFailure();
    }
}
