/*
 * Handles the reply to agreeing to a refund on one message while the adapter is registered. A
 * success toasts a confirmation and marks the message accepted via updateState. A failed reply
 * toasts its description, and a null reply shows the no-data toast.
 */
package com.cynelia.adapter;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.MsgState;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class RefundAgreeResponseHandler implements WebResponseListener {

	final MessageListAdapter adapter;
	private final ChatMessage2 item;

	RefundAgreeResponseHandler(MessageListAdapter adapter, ChatMessage2 item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onWebResponse(BaseResponse res) {
		if (this.adapter.registered) {
			this.adapter.onResultMessage(true, null);
			if (res != null && res.succeeded) {
				CommonUtils.showShortToast(adapter.context, "已同意退款~");
				this.adapter.updateState(item, MsgState.eMsgStateAccepted);
			} else if (res != null) {
				CommonUtils.showShortToast(adapter.context, res.description);
			} else {
				CommonUtils.showNoDataToast((Context) adapter.context);
			}
		}
	}
}
