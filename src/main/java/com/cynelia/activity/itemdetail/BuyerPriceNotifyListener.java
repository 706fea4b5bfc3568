/*
 * Reports the result of sending a buyer's wanted price. Success shows a fixed confirmation toast
 * and failure shows the returned message, and in both cases onToggle tells the fragment's
 * resultCallback the outcome.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.LoginCallback;
import com.cynelia.util.CommonUtils;

/**
 * @description 买家出价结果回调监听器
 */
final class BuyerPriceNotifyListener implements LoginCallback {
	/** 买家底部按钮Fragment */
	final BuyerBottomFragment fragment;

	/**
	 * Default Constructor for BuyerPriceNotifyListener
	 * 
	 * @param buyerBottomFragment
	 */
	BuyerPriceNotifyListener(BuyerBottomFragment buyerBottomFragment) {
		this.fragment = buyerBottomFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cynelia.data.LoginCallback#onLoginResult(boolean,
	 * java.lang.String)
	 */
	@Override
	public final void onLoginResult(boolean success, String msg) {
		// Once the fragment is destroyed, the result is ignored.
		if (!fragment.destroyed) {
			if (success) {
				CommonUtils.showShortToast(
						fragment.getActivity(),
						"您想要的价格已经发送给了卖家~");
				if (fragment.resultCallback != null) {
					fragment.resultCallback.onToggle(true);
				}
			} else {
				CommonUtils.showShortToast(
						fragment.getActivity(), msg);
				// resultCallback is optional, and when it is null the toggle is skipped on either
				// branch.
				if (fragment.resultCallback != null) {
					fragment.resultCallback.onToggle(false);
				}
			}
		}
	}
}
