package com.cynelia.adapter;

import android.view.View;

/**
 * A tap on a row's unread dot marks that message read. The dot is tagged with its row position.
 */
final class UnreadDotListener implements View.OnClickListener {
	final MessageListAdapter adapter;

	private UnreadDotListener(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	UnreadDotListener(MessageListAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof Integer) {
			this.adapter.markItemRead((Integer) tag);
		}
	}
}
