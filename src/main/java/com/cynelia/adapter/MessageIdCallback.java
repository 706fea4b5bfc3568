/*
 * While the adapter's registered flag is set, a successful result marks the message with the
 * stored id as accepted; a failed result does nothing.
 */
package com.cynelia.adapter;

import com.cynelia.data.LoginCallback;

final class MessageIdCallback implements LoginCallback {

	final MessageListAdapter adapter;
	private final String messageId;

	MessageIdCallback(MessageListAdapter adapter, String messageId) {
		this.adapter = adapter;
		this.messageId = messageId;
	}

	@Override
	public final void onLoginResult(boolean success, String res) {
		if (this.adapter.registered && success) {
			this.adapter.markAcceptedById(this.messageId);
		}
	}
}
