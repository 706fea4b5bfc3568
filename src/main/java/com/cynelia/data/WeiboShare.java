package com.cynelia.data;

import android.os.Handler;

/**
 * One Weibo post made with the credentials held in AuthSession. The outcome reaches listener
 * through a Handler created in the constructor, so the constructing thread must have a Looper.
 */
public final class WeiboShare {

    public WeiboShareListener listener;

    private final Handler handler;

    public WeiboShare() {
        this.handler = new Handler();
    }

    /**
     * A post needs both the app key and the access token, as for a follow.
     */
    public static boolean isLoggedIn() {
        String appKey = AuthSession.getWeiboAppKey();
        String accessToken = AuthSession.getWeiboAccessToken();
        return appKey != null && accessToken != null;
    }

    public final void notifySuccess() {
        postResult(true);
    }

    public final void notifyFailure() {
        postResult(false);
    }

    private void postResult(final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(success);
                }
            }
        });
    }
}
