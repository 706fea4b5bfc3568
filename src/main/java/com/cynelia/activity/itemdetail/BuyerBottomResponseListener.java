/*
 * Takes a web response for the buyer bottom fragment, hides its loading indicator through
 * payStartListener when one is set, and passes the response on to handleCheckResult.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * @description 买家服务端回复监听器
 */
final class BuyerBottomResponseListener implements WebResponseListener {
	/** 买家底部按钮Fragment */
	final BuyerBottomFragment fragment;

	/**
	 * Default Constructor for BuyerBottomResponseListener
	 * 
	 * @param buyerBottomFragment
	 */
	BuyerBottomResponseListener(BuyerBottomFragment buyerBottomFragment) {
		this.fragment = buyerBottomFragment;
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
		// Once the fragment's destroyed flag is set, a late response does nothing.
		if (!fragment.destroyed) {
			if (fragment.payStartListener != null) {
				fragment.payStartListener.onHideLoading();
			}
			// The response is passed on unchecked, so a null response reaches handleCheckResult as
			// null.
			fragment.handleCheckResult(response);
		}
	}
}
