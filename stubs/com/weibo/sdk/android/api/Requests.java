/*
 * Stand-in for the old Sina Weibo SDK (com.weibo.sdk.android), which no registry serves. A plain
 * stand-in: nothing is sent anywhere.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.b_2;

/**
 * Runs a stand-in request on a worker thread, as the SDK runs its requests, and hands the body
 * to the listener there. A call without an access token fails with a WeiboException.
 */
final class Requests {
    private Requests() {
    }

    interface Body {
        String make() throws Exception;
    }

    static void run(final b_2 auth, final Body body,
            final com.weibo.sdk.android.net.f listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (auth == null || !auth.hasToken()) {
                    listener.a(new WeiboException("no access token"));
                    return;
                }
                String response;
                try {
                    response = body.make();
                } catch (Exception e) {
                    listener.a(new WeiboException(e.getMessage()));
                    return;
                }
                listener.a(response);
            }
        }, "weibo-request").start();
    }
}
