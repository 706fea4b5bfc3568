/*
 * Callback reporting either an action on a message or a cancellation.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.ChatMessage2;

public interface ItemActionListener {
	public void onItemAction(ChatMessage2 msg);

	public void onCancel();
}
