/*
 * Copies the activity's chosen withdrawal account into a profile. Once the profile update answers,
 * it either starts the withdrawal for the amount captured at construction or shows the failure.
 * onUpdateResult does nothing once the activity is destroyed.
 */
package com.cynelia.capital;

import android.content.Context;

import com.cynelia.data.ProfileListener;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.util.CommonUtils;

final class WithdrawProfileListener implements ProfileListener {
	final WithdrawFundWithNoAccountActivity activity;
	private final double amount;
	
	WithdrawProfileListener(WithdrawFundWithNoAccountActivity activity, double amount) {
		this.activity = activity;
		this.amount = amount;
	}
	
	@Override
	public void onProfile(Profile p) {
		// The UnionPay and Alipay branches clear each other's fields so that only the selected
		// account stays set; the TenPay branch leaves both of them as they were.
		switch (activity.payType) {
		case UNIONPAY:
			p.unionpayNumber = activity.unionpayNumber;
			p.unionpayName = activity.unionpayName;
			p.alipayId = null;
			p.alipayName = null;
			break;
		case ALIPAY:
			p.alipayId = activity.alipayId;
			p.alipayName = activity.alipayName;
			p.unionpayNumber = null;
			p.unionpayName = null;
			break;
		case TENPAY:
			p.tenpayId = activity.tenpayId;
			p.tenpayName = activity.tenpayName;
			break;
		default:
			break;
		}
	}

	@Override
	public void onUpdateResult(BaseResponse response) {
		if (!activity.isDestroyed) {
			activity.hidePopup();
			if (response != null) {
				if (response.succeeded) {
					activity.startWithdraw(amount);
				} else {
					CommonUtils.showShortToast(activity, response.description);
				}
			} else {
				CommonUtils.showNoDataToast((Context) activity);
			}
		}
	}
}
