/*
 * Shows the outcome of a buyer operation as a long toast. It first hides the fragment's loading
 * indicator, then shows the response's description, or a no-data toast when the response is null.
 */
package com.cynelia.activity.itemdetail;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * @description 买家操作结果弹出提示监听器
 */
final class BuyerBottomToastListener implements WebResponseListener {
	/** 买家底部按钮Fragment */
	final BuyerBottomFragment fragment;
	
	/** 上下文 */
	private final Context context;

	/**
	 * Default Constructor for BuyerBottomToastListener
	 * 
	 * @param buyerBottomFragment
	 * @param context
	 */
	BuyerBottomToastListener(BuyerBottomFragment buyerBottomFragment,
			Context context) {
		this.fragment = buyerBottomFragment;
		this.context = context;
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
		// Once the fragment is destroyed, the whole callback is skipped.
		if (!fragment.destroyed) {
			if (fragment.payStartListener != null) {
				fragment.payStartListener.onHideLoading();
			}
			// The description is shown whatever the result was, because no success flag is checked
			// here.
			if (response != null) {
				CommonUtils.showLongToast(context, response.description);
			} else {
				CommonUtils.showNoDataToast(context);
			}
		}
	}
}
