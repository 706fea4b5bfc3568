/*
 * Handles the server reply to a send request from the item detail screen. Only while the activity
 * is alive, it hides the loading indicator and then toasts either a fixed success text, the
 * reply's description, or a no-data notice when the reply is null.
 */
package com.cynelia.activity.itemdetail;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class ItemDetailSendResultListener implements WebResponseListener {

	final ItemDetailActivity activity;

	ItemDetailSendResultListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onWebResponse(BaseResponse result) {
		if (!activity.isDestroyedFlag()) {
			activity.hideLoading();
			if (result != null && result.succeeded) {
				CommonUtils.showShortToast(activity, "发送成功~");
			} else if (result != null) {
				CommonUtils.showShortToast(activity, result.description);
			} else {
				CommonUtils.showNoDataToast((Context) activity);
			}
		}
	}
}
