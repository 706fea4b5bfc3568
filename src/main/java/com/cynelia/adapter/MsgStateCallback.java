/*
 * Applies the outcome of a message-state request while the adapter is registered. It first reports
 * a finished result, whatever the outcome. On success it stores the new state on the message and
 * redraws the list; on failure it toasts the returned text.
 */
package com.cynelia.adapter;

import com.cynelia.data.LoginCallback;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.MsgState;
import com.cynelia.util.CommonUtils;

final class MsgStateCallback implements LoginCallback {

	final MessageListAdapter adapter;
	private final ChatMessage2 item;
	private final MsgState newState;

	MsgStateCallback(MessageListAdapter adapter, ChatMessage2 item, MsgState newState) {
		this.adapter = adapter;
		this.item = item;
		this.newState = newState;
	}

	@Override
	public final void onLoginResult(boolean success, String res) {
		if (this.adapter.registered) {
			this.adapter.onResultMessage(true, null);
			if (success) {
				item.state = newState;
				adapter.notifyDataSetChanged();
			} else {
				CommonUtils.showShortToast(adapter.context, res);
			}
		}
	}
}
