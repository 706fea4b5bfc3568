/*
 * Image view that, when both KeepRatioView ratio attributes are positive, takes the width of the
 * incoming spec and derives its height from the ratio, ignoring the height spec and the drawable.
 */
package com.cynelia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.cynelia.R;

public class KeepRatioRecyclingImageView extends RecyclingImageView {

	private int ratioWidth = -1;
	private int ratioHeight = -1;

	public KeepRatioRecyclingImageView(Context context) {
		super(context);
	}

	public KeepRatioRecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.KeepRatioView);
		this.ratioWidth = attributes.getInt(0, -1);
		this.ratioHeight = attributes.getInt(1, -1);
		attributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (ratioWidth > 0 && ratioHeight > 0) {
			int specWidth = MeasureSpec.getSize(widthMeasureSpec);
			// Example: width 720 with a 4:3 ratio gives 720*3/4 = 540; the division truncates.
			int specHeight = specWidth * ratioHeight / ratioWidth;
			this.setMeasuredDimension(specWidth, specHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
