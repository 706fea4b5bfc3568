/*
 * Holds the two text views and the container view that the row holder subclasses share.
 */
package com.cynelia.adapter;

import android.view.View;
import android.widget.TextView;

class BaseViewHolder {

	public TextView primaryText;
	public TextView secondaryText;
	public View container;

	private BaseViewHolder() {

	}

	BaseViewHolder(byte unused) {
		this();
	}

}
