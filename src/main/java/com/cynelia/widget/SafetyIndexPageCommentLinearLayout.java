/*
 * Sets equal left and right padding, scaled from a design width, so that the content keeps its
 * proportional inset on any screen width; top and bottom padding are kept.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class SafetyIndexPageCommentLinearLayout extends LinearLayout {

	private static final int CONTENT_WIDTH = 56;
   private static final int SIDE_MARGIN = 15;
    private static final int DESIGN_WIDTH = 296;
    @SuppressWarnings("unused")
	private static final int DESIGN_HEIGHT = 41;

	public SafetyIndexPageCommentLinearLayout(Context context) {
		super(context);
		applyPadding() ;
	}

	
	public SafetyIndexPageCommentLinearLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		applyPadding() ;
	}
	
	private void applyPadding() {
       	final DisplayMetrics metrics = getResources().getDisplayMetrics(); 
		final int screenWidth = metrics.widthPixels;
		final float density = metrics.density;
		// Each dp value is rounded to pixels. For density 2 and a 720px screen, margin is 30 and
		// padding is 112 * 660 / 592, which integer division cuts to 124.
		int margin = (int)((float)SIDE_MARGIN  * density + 0.5f);
		// 按设计稿宽度比例计算左右padding
		int padding = (int)((float)CONTENT_WIDTH*density + 0.5f) *  (screenWidth - (margin * 2)) / (int)((float)DESIGN_WIDTH * density + 0.5f);
		this.setPadding(padding, this.getPaddingTop(), padding, this.getPaddingBottom());
	}

}
