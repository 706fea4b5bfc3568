/*
 * Handles the reply to accepting a chat message: while the owning adapter is still registered, it
 * clears the result message, then marks the message accepted or shows the returned text as a
 * toast.
 */
package com.cynelia.adapter;

import com.cynelia.data.LoginCallback;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.MsgState;
import com.cynelia.util.CommonUtils;

final class AcceptCallback implements LoginCallback {

	final MessageListAdapter owner;

	private final ChatMessage2 message;

	AcceptCallback(MessageListAdapter adapter, ChatMessage2 message){
		this.owner = adapter;
		this.message = message;
	}

	@Override
	public final void onLoginResult(boolean result, String result2) {
		// Replies that arrive after the adapter is unregistered are dropped.
		if (owner.registered) {
			owner.onResultMessage(true, null);
			if(result) {
				owner.updateState(message, MsgState.eMsgStateAccepted);						
			}
			else {
				CommonUtils.showShortToast(owner.context, result2);
			}
		}
	}
}
