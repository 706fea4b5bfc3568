/*
 * Holds the looked-up views of one two-column category row, for both the left and right halves, so
 * that rebinding a recycled row needs no findViewById calls.
 */
package com.cynelia.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
	public View leftItem;
	public ImageView leftIcon;
	public TextView leftTitle;
	public TextView leftSubtitle;
	public View rightItem;
	public ImageView rightIcon;
	public TextView rightTitle;
	public TextView rightSubtitle;

	private CategoryViewHolder() {
	}

	CategoryViewHolder(byte unused) {
		this();
	}
}
