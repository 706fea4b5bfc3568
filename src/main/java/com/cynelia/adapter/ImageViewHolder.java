/*
 * Row holder adding a single photo view to the extended header views.
 */
package com.cynelia.adapter;

import android.widget.ImageView;

final class ImageViewHolder extends ExtendedViewHolder {

	public ImageView photoImage;

	private ImageViewHolder() {
		super((byte) 0);
	}

	ImageViewHolder(byte unused) {
		this();
	}
}
