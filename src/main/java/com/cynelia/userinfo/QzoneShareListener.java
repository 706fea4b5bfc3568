/*
 * Reports the outcome of a Qzone share as a short toast on the activity's context. Cancel,
 * complete and error each show one fixed message, ignoring the completion object and the UiError.
 */
package com.cynelia.userinfo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.cynelia.util.CommonUtils;

final class QzoneShareListener implements IUiListener {
    final NewUserInfoActivity activity;

    QzoneShareListener(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        CommonUtils.showShortToast(this.activity.getContext(), "已取消分享");
    }

    @Override
    public final void onComplete(Object obj) {
        CommonUtils.showShortToast(this.activity.getContext(), "已成功的分享到QQ空间~");
    }

    @Override
    public final void onError(UiError uiError) {
        CommonUtils.showShortToast(this.activity.getContext(), "分享给QQ空间失败~");
    }
}
