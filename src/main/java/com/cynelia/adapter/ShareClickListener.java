/*
 * Click handler for share buttons. Without an access key it opens the login screen instead.
 * Otherwise it reads the view's ShareTargetTag and calls the adapter's share listener method for
 * that target. It does so only when the tag exists, is selected and a listener is set, and the
 * enabled flag is not consulted.
 */
package com.cynelia.adapter;

import android.view.View;

import com.cynelia.data.AuthSession;
import com.cynelia.audio.Navigator;

final class ShareClickListener implements View.OnClickListener {
    final HomeListAdapter owner;

    ShareClickListener(HomeListAdapter adapter) {
        owner = adapter;
    }

    @Override
    final public void onClick(View view) {
        if (!AuthSession.hasAccessKey()) {
            Navigator.openLogin(this.owner.context);
            return;
        }
        // The view's tag must be a ShareTargetTag or null, since any other object fails the cast.
        ShareTargetTag tag = (ShareTargetTag)view.getTag();
        if (tag != null && tag.selected && this.owner.shareListener != null) {
            switch(tag.target) {
                case WEIBO:
                    this.owner.shareListener.onWeiboShare();
                    return;
                case QQ:
                    this.owner.shareListener.onQqShare();
                    return;
                case WEIXIN:
                    this.owner.shareListener.onWeixinShare();
                    return;
                case MOBILE:
                    this.owner.shareListener.onMobileShare();
            }
        }
    }
}
