/*
 * Row holder adding content, status and date text views to the extended header views.
 */
package com.cynelia.adapter;

import android.widget.TextView;

final class TextRowHolder extends ExtendedViewHolder {

	public TextView contentText;
	public TextView statusText;
	public TextView dateText;

	private TextRowHolder() {
		super((byte) 0);
	}

	TextRowHolder(byte unused) {
		this();
	}
}
