/*
 * Button handlers for the dialog that confirms removing a chat message: the left button just
 * closes the dialog, and the right one marks the message rejected on the adapter and then closes
 * it.
 */
package com.cynelia.adapter;

import android.app.Dialog;

import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.widget.ButtonListener;

final class DeleteConfirmListener implements ButtonListener {
	
	final MessageListAdapter owner;
	
	private final ChatMessage2 message;

	DeleteConfirmListener(MessageListAdapter adapter, ChatMessage2 message){
		this.owner = adapter;
		this.message = message;
	}

	@Override
	public final void onLeftClick(Dialog dialog) {
		dialog.cancel();
	}

	@Override
	public final void onRightClick(Dialog dialog) {
		owner.markRejected(message);
		dialog.cancel();
	}
}
