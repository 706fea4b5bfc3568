package com.cynelia.data;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

/**
 * Ends a WeiboShare: any answered body is a success, an API or I/O error a failure.
 */
public final class WeiboRequestCallback implements com.weibo.sdk.android.net.f {
    final WeiboShare owner;

    public WeiboRequestCallback(WeiboShare owner) {
        this.owner = owner;
    }

    @Override
    public final void a(String response) {
        this.owner.notifySuccess();
    }

    @Override
    public final void a(WeiboException e) {
        this.owner.notifyFailure();
    }

    @Override
    public final void a(IOException e) {
        this.owner.notifyFailure();
    }
}
