package com.cynelia.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.cynelia.util.CommonUtils;

/**
 * Reports the result of a QQ-friend share as a short toast. Errors show a failure message,
 * completion shows a success message and cancellation shows a cancelled message. The error detail
 * and response object are not read.
 */
final class TopicQQFriendShareListener implements IUiListener {
    final TopicActivity activity;

    TopicQQFriendShareListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override // com.tencent.tauth.IUiListener
    public final void onError(UiError error) {
        CommonUtils.showShortToast(this.activity.getContext(), "分享给QQ好友失败~");
    }

    @Override // com.tencent.tauth.IUiListener
    public final void onComplete(Object response) {
        CommonUtils.showShortToast(this.activity.getContext(), "已成功的分享给QQ好友~");
    }

    @Override // com.tencent.tauth.IUiListener
    public final void onCancel() {
        CommonUtils.showShortToast(this.activity.getContext(), "已取消分享");
    }
}
