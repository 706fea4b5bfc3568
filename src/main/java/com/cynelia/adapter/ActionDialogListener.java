package com.cynelia.adapter;

import android.app.Dialog;

import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.widget.ButtonListener;

/**
 * The right button agrees to the refund, then closes the dialog. The left button closes it first, then
 * marks the message read if it is new.
 */
final class ActionDialogListener implements ButtonListener {

	final MessageListAdapter adapter;
	private final ChatMessage2 item;

	ActionDialogListener(MessageListAdapter adapter, ChatMessage2 item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onRightClick(Dialog dialog) {
		this.adapter.requestBargainSummary(item);
		dialog.cancel();
	}

	@Override
	public final void onLeftClick(Dialog dialog) {
		dialog.cancel();
		this.adapter.markReadIfNew(item);
	}
}
