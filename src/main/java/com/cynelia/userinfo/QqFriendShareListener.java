/*
 * Reports the outcome of a QQ friend share as a short toast on the activity's context. Cancel,
 * complete and error each show one fixed message, and the completion object and the UiError are
 * ignored.
 */
package com.cynelia.userinfo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.cynelia.util.CommonUtils;

final class QqFriendShareListener implements IUiListener {
    final NewUserInfoActivity activity;

    QqFriendShareListener(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        CommonUtils.showShortToast(this.activity.getContext(), "已取消分享");
    }

    @Override
    public final void onComplete(Object obj) {
        CommonUtils.showShortToast(this.activity.getContext(), "已成功的分享给QQ好友~");
    }

    @Override
    public final void onError(UiError uiError) {
        CommonUtils.showShortToast(this.activity.getContext(), "分享给QQ好友失败~");
    }
}
