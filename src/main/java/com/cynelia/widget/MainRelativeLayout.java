/*
 * Relative layout that records, in one static field shared by every instance, the smallest height
 * any instance has measured.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MainRelativeLayout extends RelativeLayout {

	/**
	 * Any measured height below this value replaces it, so the value only ever decreases.
	 */
	public static int minMeasuredHeight = 100000;

	public MainRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MainRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight = this.getMeasuredHeight();
		if (measuredHeight < minMeasuredHeight) {
			minMeasuredHeight = measuredHeight;
		}
	}
}
