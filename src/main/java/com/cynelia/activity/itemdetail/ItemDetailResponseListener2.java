/*
 * Handles a server response for the item detail page. It hides loading, then calls onRecordStart
 * when the response succeeded, and otherwise toasts the response description.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * 商品详情服务端回复监听器
 */
final class ItemDetailResponseListener2 implements WebResponseListener {
    /** 商品详情页面 */
    final ItemDetailActivity activity;

    /**
     * Default Constructor for ItemDetailResponseListener2
     *
     * @param itemDetailActivity
     */
    ItemDetailResponseListener2(ItemDetailActivity itemDetailActivity) {
        this.activity = itemDetailActivity;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.cynelia.image.WebResponseListener#onWebResponse(com.cynelia
     * .data.mode.BaseResponse)
     */
    @Override
    public final void onWebResponse(BaseResponse response) {
        // Once the activity's isDestroyed flag is set, the response is ignored.
        if (!activity.isDestroyed) {
            activity.hideLoading();
            if (response != null && response.succeeded) {
                activity.onRecordStart();
            } else {
                // A null response takes the failure branch but shows no toast, so the user only
                // sees the loading indicator go away.
                if (response != null) {
                    CommonUtils.showShortToast(activity.getContext(), response.description);
                }
            }
        }
    }
}
