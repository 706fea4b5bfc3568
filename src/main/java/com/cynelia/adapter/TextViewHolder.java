/*
 * Row holder adding one detail text view to the extended header views.
 */
package com.cynelia.adapter;

import android.widget.TextView;

final class TextViewHolder extends ExtendedViewHolder {

	public TextView detailText;

	private TextViewHolder() {
		super((byte) 0);
	}

	TextViewHolder(byte unused) {
		this();
	}
}
