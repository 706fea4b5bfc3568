/*
 * Handles the result of rejecting a refund while the adapter is registered. It reports a finished
 * result, then either marks the message rejected via updateState on success or toasts the returned
 * text on failure.
 */
package com.cynelia.adapter;

import com.cynelia.data.LoginCallback;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.MsgState;
import com.cynelia.util.CommonUtils;

final class RefundRejectCallback implements LoginCallback {

	final MessageListAdapter adapter;
	private final ChatMessage2 item;

	RefundRejectCallback(MessageListAdapter adapter, ChatMessage2 item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onLoginResult(boolean success, String res) {
		if (this.adapter.registered) {
			this.adapter.onResultMessage(true, null);
			if (success) {
				this.adapter.updateState(item, MsgState.eMsgStateRejected);
			} else {
				CommonUtils.showShortToast(adapter.context, res);
			}
		}
	}
}
