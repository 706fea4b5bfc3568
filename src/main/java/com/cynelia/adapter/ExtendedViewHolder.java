/*
 * Extends the base row holder with the header and action views shared by the text and image row
 * holders; every constructor ignores its argument.
 */
package com.cynelia.adapter;

import android.view.View;
import android.widget.TextView;

class ExtendedViewHolder extends BaseViewHolder {

	public View avatarView;
	public TextView titleText;
	public View badgeView;
	public TextView subtitleText;
	public View actionButton;
	public View divider;

	private ExtendedViewHolder() {
		super((byte) 0);
	}

	ExtendedViewHolder(byte unused) {
		this();
	}

	ExtendedViewHolder(char unused) {
		this();
	}
}
