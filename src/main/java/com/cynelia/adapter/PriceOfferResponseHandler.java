/*
 * Applies the server reply to accepting or rejecting a price offer on one message, only while the
 * adapter is registered. A null reply shows a no-data toast, and a failed one toasts its
 * description. A successful one sets the message type and state to the accepted or rejected pair,
 * passes the new state to updateState and redraws the list.
 */
package com.cynelia.adapter;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.MsgState;
import com.cynelia.data.mode.MsgType;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class PriceOfferResponseHandler implements WebResponseListener {

	final MessageListAdapter adapter;
	private final ChatMessage2 item;
	private final boolean accepted;

	PriceOfferResponseHandler(MessageListAdapter adapter, boolean accepted, ChatMessage2 item) {
		this.adapter = adapter;
		this.accepted = accepted;
		this.item = item;
	}

	@Override
	public final void onWebResponse(BaseResponse res) {
		if (this.adapter.registered) {
			// This runs for null and failed replies as well as successful ones.
			this.adapter.onResultMessage(true, null);

			if (res == null) {
				CommonUtils.showNoDataToast((Context) adapter.context);
			} else {
				if (res.succeeded) {
					if (this.accepted) {
						item.type = MsgType.eMsgPriceAccepted;
						item.state = MsgState.eMsgStateAccepted;
						adapter.updateState(item, MsgState.eMsgStateAccepted);
					} else {
						adapter.updateState(item, MsgState.eMsgStateRejected);
						item.type = MsgType.eMsgPriceRejected;
						item.state = MsgState.eMsgStateRejected;
					}
					adapter.notifyDataSetChanged();
				} else {
					CommonUtils.showShortToast(adapter.context, res.description);
				}
			}
		}
	}
}
