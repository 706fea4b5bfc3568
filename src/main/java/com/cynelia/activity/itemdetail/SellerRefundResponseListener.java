package com.cynelia.activity.itemdetail;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * @description 卖家同意买家申请退款服务端返回监听器
 */
final class SellerRefundResponseListener implements WebResponseListener {
	/** 卖家等待退款Fragment */
	final SellerConfirmRefundFragment fragment;

	/**
	 * Default Constructor for SellerRefundResponseListener
	 * 
	 * @param sellerConfirmRefundFragment
	 */
	SellerRefundResponseListener(
			SellerConfirmRefundFragment sellerConfirmRefundFragment) {
		fragment = sellerConfirmRefundFragment;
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
		// This runs before the result check, so the busy state clears on success, failure and a
		// null response alike.
		fragment.notifyRefundCancelled();
		if (response != null && response.succeeded) {
			CommonUtils.showShortToast(fragment.getActivity(),
					"已同意退款~");
			// The listener is optional. The first action runs only after a successful refund.
			if (fragment.listener != null) {
				fragment.listener.onFirstAction();
			}
		} else {
			if (response != null) {
				CommonUtils.showShortToast(
						fragment.getActivity(),
						response.description);
			} else {
				// A null response means nothing came back, so the generic no-data toast is shown.
				CommonUtils.showNoDataToast((Context) fragment
						.getActivity());
			}
		}
	}
}
