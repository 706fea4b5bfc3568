/*
 * Frame layout that, when both ratio attributes are positive, takes the largest size with that
 * width-to-height ratio that fits the incoming spec sizes, and forces it on itself with EXACTLY
 * specs. The ratio comes from the KeepRatioView styleable and is read only in the two-argument
 * constructor.
 */
package com.cynelia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cynelia.R;

public class KeepRatioFrameLayout extends FrameLayout {

	private int ratioWidth = -1;
	private int ratioHeight = -1;

	public KeepRatioFrameLayout(Context context) {
		super(context);
	}

	public KeepRatioFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.KeepRatioView);
		this.ratioWidth = attributes.getInt(0, -1);
		this.ratioHeight = attributes.getInt(1, -1);
		attributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (ratioWidth > 0 && ratioHeight > 0) {
			int horizontalMax = MeasureSpec.getSize(widthMeasureSpec);
			int verticalMax = MeasureSpec.getSize(heightMeasureSpec);
			// Integer math truncates. Example: a 16:9 ratio with 1080x600 available gives a
			// candidate height of 607, which is over 600, so the width becomes 600*16/9 = 1066 and
			// the height stays 600.
			int candidateHeight = horizontalMax * ratioHeight / ratioWidth;
			if (candidateHeight > verticalMax) {
				horizontalMax = verticalMax * ratioWidth / ratioHeight;
			} else {
				verticalMax = candidateHeight;
			}
			int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(horizontalMax, MeasureSpec.EXACTLY);
			int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(verticalMax, MeasureSpec.EXACTLY);
			super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
