package com.cynelia.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.cynelia.util.CommonUtils;

/**
 * Reports the result of a QQ Zone share as a short toast, with one message each for failure,
 * success and cancellation. Neither the UiError nor the completion response is inspected.
 */
final class TopicQZoneShareListener implements IUiListener {
    final TopicActivity activity;

    TopicQZoneShareListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override // com.tencent.tauth.IUiListener
    public final void onError(UiError error) {
        CommonUtils.showShortToast(this.activity.getContext(), "分享给QQ空间失败~");
    }

    @Override // com.tencent.tauth.IUiListener
    public final void onComplete(Object response) {
        CommonUtils.showShortToast(this.activity.getContext(), "已成功的分享到QQ空间~");
    }

    @Override // com.tencent.tauth.IUiListener
    public final void onCancel() {
        CommonUtils.showShortToast(this.activity.getContext(), "已取消分享");
    }
}
