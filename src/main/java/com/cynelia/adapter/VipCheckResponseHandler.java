/*
 * Uses a profile reply to choose the VIP destination, only while the adapter is registered. A
 * member status of VipType.YES opens the VIP center, and any other status opens the purchase page.
 * A null reply, a failed reply or a missing profile each end with a toast instead.
 */
package com.cynelia.adapter;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.VipType;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class VipCheckResponseHandler implements WebResponseListener {

	final MessageListAdapter adapter;

	VipCheckResponseHandler(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onWebResponse(BaseResponse res) {
		if (this.adapter.registered) {
			this.adapter.onResultMessage(true, null);
			if (res == null) {
				CommonUtils.showNoDataToast((Context) adapter.context);
			} else {
				if (res.succeeded) {
					// A successful reply must be a GetProfileResponse, or this cast throws
					// ClassCastException.
					Profile profile = ((GetProfileResponse) res).profile;

					if (profile != null) {
						if (profile.vipInfo.memberStatus == VipType.YES) {
							this.adapter.openVipCenter();
						} else {
							this.adapter.openVipPurchase();
						}
					} else {
						CommonUtils.showShortToast(adapter.context, "消息中心--PF数据异常");
					}
				} else {
					CommonUtils.showShortToast(adapter.context, res.description);
				}
			}
		}
	}
}
