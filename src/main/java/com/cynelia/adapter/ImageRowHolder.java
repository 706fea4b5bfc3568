/*
 * Row holder with a left and a right image view on top of the extended header views.
 */
package com.cynelia.adapter;

import android.widget.ImageView;

final class ImageRowHolder extends ExtendedViewHolder {

	public ImageView leftImage;
	public ImageView rightImage;

	private ImageRowHolder() {
		super((byte) 0);
	}

	ImageRowHolder(byte unused) {
		this();
	}
}
