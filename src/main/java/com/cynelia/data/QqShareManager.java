package com.cynelia.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares to a QQ friend or to Qzone through the Tencent SDK. Every share takes a title, a
 * summary, an image url and the page url, and reports to the listener it is given. The screens
 * use activity and tencent directly for invites and stories.
 */
public final class QqShareManager {
    public final Activity activity;
    public final Tencent tencent;

    public QqShareManager(Activity activity) {
        this.activity = activity;
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
    }

    /**
     * Invites and stories act for the bound QQ account, so they wait for its token
     * (AuthSession's Weibo user id slot holds it, as InviteFriendsActivity.isQqBound tests).
     */
    public final boolean isReady() {
        return AuthSession.getWeiboUserId() != null;
    }

    public final void shareToQq(String title, String summary, String imageUrl, String targetUrl,
            IUiListener listener) {
        tencent.shareToQQ(activity, buildParams(title, summary, imageUrl, targetUrl), listener);
    }

    public final void shareToQzone(String title, String summary, String imageUrl,
            String targetUrl, IUiListener listener) {
        tencent.shareToQzone(activity, buildParams(title, summary, imageUrl, targetUrl), listener);
    }

    /**
     * PromotionWapPageActivity's name for a share to a QQ friend.
     */
    public final void share(String title, String summary, String imageUrl, String targetUrl,
            IUiListener listener) {
        shareToQq(title, summary, imageUrl, targetUrl, listener);
    }

    /**
     * ItemDetailActivity's image share, to a QQ friend (its listener speaks of QQ friends).
     */
    public final void shareImage(String title, String summary, String imageUrl, String targetUrl,
            IUiListener listener) {
        shareToQq(title, summary, imageUrl, targetUrl, listener);
    }

    /**
     * ItemDetailActivity's link share, to Qzone.
     */
    public final void shareLink(String title, String summary, String imageUrl, String targetUrl,
            IUiListener listener) {
        shareToQzone(title, summary, imageUrl, targetUrl, listener);
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        tencent.onActivityResult(requestCode, resultCode, data);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    private static Bundle buildParams(String title, String summary, String imageUrl,
            String targetUrl) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);
        params.putString("targetUrl", targetUrl);
        return params;
    }
}
