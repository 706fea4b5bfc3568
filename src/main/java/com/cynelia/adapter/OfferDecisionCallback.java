/*
 * Applies the outcome of accepting or rejecting an offer on one message, but only while the
 * adapter is registered. On success the item state and the message state both move to the accepted
 * or the rejected pair, updateState gets the new message state, and the list is redrawn. On
 * failure the returned text is toasted.
 */
package com.cynelia.adapter;

import com.cynelia.data.LoginCallback;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.MsgState;
import com.cynelia.util.CommonUtils;

final class OfferDecisionCallback implements LoginCallback {

	final MessageListAdapter adapter;
	private final ChatMessage2 item;
	private final boolean accepted;

	OfferDecisionCallback(MessageListAdapter adapter, boolean accepted, ChatMessage2 item) {
		this.adapter = adapter;
		this.accepted = accepted;
		this.item = item;
	}

	@Override
	public final void onLoginResult(boolean success, String res) {
		if (this.adapter.registered) {
			this.adapter.onResultMessage(true, null);
			if (success) {
				if (this.accepted) {
					item.itemBrief.itemState = ItemState.eItemStateComplete;
					adapter.updateState(item, MsgState.eMsgStateAccepted);
					item.state = MsgState.eMsgStateAccepted;
				} else {
					item.itemBrief.itemState = ItemState.eItemStateRejcted;
					item.state = MsgState.eMsgStateRejected;
					adapter.updateState(item, MsgState.eMsgStateRejected);
				}
				adapter.notifyDataSetChanged();
			} else {
				CommonUtils.showShortToast(adapter.context, res);
			}
		}
	}
}
