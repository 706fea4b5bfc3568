/*
 * shareToQqFriend passes this listener to QqShareManager.shareToQq. Cancel, completion and error
 * each show one fixed short toast through the activity's context, and the returned object and
 * UiError details are not read.
 */
package com.cynelia.community.postdetail;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.cynelia.util.CommonUtils;

final class ShareQqFriendListener
    implements IUiListener
{
    final PostDetailActivity activity;

    ShareQqFriendListener(PostDetailActivity postdetailactivity)
    {
        activity = postdetailactivity;
    }

    @Override
    public final void onCancel()
    {
        CommonUtils.showShortToast(activity.getContext(), "\u5df2\u53d6\u6d88\u5206\u4eab");
    }

    @Override
    public final void onComplete(Object obj)
    {
        CommonUtils.showShortToast(activity.getContext(), "\u5df2\u6210\u529f\u7684\u5206\u4eab\u7ed9QQ\u597d\u53cb~");
    }

    @Override
    public final void onError(UiError uierror)
    {
        CommonUtils.showShortToast(activity.getContext(), "\u5206\u4eab\u7ed9QQ\u597d\u53cb\u5931\u8d25~");
    }
}
