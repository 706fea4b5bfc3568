/*
 * Lays out up to three equal squares in a row, plus a fourth child after them when more than three
 * items were requested. setVisibleCount sets how many squares show and hides the layout at zero or
 * below. onMeasure derives the square side from the exact width minus spacing, padding and every
 * child's horizontal margins, then sizes the row for the visible count. onLayout places the
 * squares left to right and centers the fourth child vertically. Children need margin layout
 * params, and showing three squares needs a fourth child to exist.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.cynelia.util.CommonUtils;

public class ElasticWidthLayout extends ViewGroup {
	private final int maxCount = 3;
	private final int spacingDp = 8;
	private int spacingPx = 0;
	
	private int visibleCount = 3;
	/**
	 * This is the unclamped count. Comparing it with maxCount decides whether the fourth child is
	 * shown and whether the row keeps its full width.
	 */
	private int requestedCount = 0;
	
	private void initSpacing(Context context) {
		spacingPx = CommonUtils.dpToPx(context, spacingDp);
	}
	
	public ElasticWidthLayout(Context context) {
        super(context);
        initSpacing(context);
    }

    public ElasticWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing(context);
    }

    public ElasticWidthLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSpacing(context);
    }
    
    public final void setVisibleCount(int count) {
    	// For example, 5 gives 3 visible and 5 requested, 2 gives 2 and 2, and 0 or less hides the
    	// view.
    	visibleCount = (count > maxCount) ? maxCount : count;
    	requestedCount = count;
    	
    	if (visibleCount <= 0) {
    		this.setVisibility(View.GONE);
    	} else {
    		this.setVisibility(View.VISIBLE);
    	}
    }
    
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
	// XML children get LinearLayout params, which are margin params, so the casts in measure and
	// layout hold. Children added in code need margin params too.
	return new LinearLayout.LayoutParams(getContext(), attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
	int requestedHeight = 0;
	
	if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
	    throw new IllegalArgumentException("layout_width必须是match_parent.");
	}
	
	if (visibleCount <= 0) {
		setMeasuredDimension(0, 0);
		return;
	}
	
	int marginX = 0;
        // Margins are summed over every child, including hidden ones and the fourth, even though
        // fewer squares may show.
        for (int i = 0; i < this.getChildCount(); i++) {
        	LayoutParams lp = this.getChildAt(i).getLayoutParams();
        	MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)lp;
        	marginX += mp.leftMargin + mp.rightMargin;
        }

        int allPadding = this.getPaddingLeft() + this.getPaddingRight();
        allPadding += marginX;
        
        // For example, width 1080, spacing 24 and no padding or margins give a side of (1080 - 24)
        // / 3 = 352.
        int unit = (requestedWidth - spacingPx - allPadding)/maxCount;
        requestedHeight = unit;
        
        int spec = MeasureSpec.makeMeasureSpec(unit, MeasureSpec.EXACTLY);
        
        // Only the first visibleCount children are measured, each as a unit x unit square.
        for (int i = 0; i < visibleCount; i++) {
		this.getChildAt(i).measure(spec, spec);
	}
        
        allPadding = this.getPaddingTop() + this.getPaddingBottom();
        requestedHeight += allPadding;
        
        switch (visibleCount) {
        // The width is the padding, plus the first child's left margin, plus one side. The right
        // margin is not counted.
        case 1: {
        	View v = this.getChildAt(0);
        	
        	MarginLayoutParams mp = (MarginLayoutParams)v.getLayoutParams();
            int outsideWidth = getPaddingLeft() + getPaddingRight();
            outsideWidth += mp.leftMargin;
            requestedWidth = outsideWidth + unit;
            
            setMeasuredDimension(requestedWidth, requestedHeight);
            break;
        }
        // The width is the padding, plus both margins of child 0, plus the left margin of child 1,
        // plus two sides. With side 352 and zero margins and padding, that is 704.
        case 2: {
        	int width = 0;
        	
        	for (int i = 0; i < 2; i++) {
        		View v = this.getChildAt(i);
            	MarginLayoutParams mp = (MarginLayoutParams)v.getLayoutParams();
        		
        		if (i == 0) {
        			width += mp.leftMargin;
        			width += mp.rightMargin;
        		} else {
        			width += mp.leftMargin;
        		}
        	}
        	
        	width += getPaddingLeft() + getPaddingRight();
        	unit += unit;
        	
            setMeasuredDimension(width + unit, requestedHeight);
            break;
        }
        case 3: {
        	// The fourth child is measured at its natural size.
        	View v = this.getChildAt(3);
        	
        	int spec2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        	v.measure(spec2, spec2);
        	
        	// When more than three items are requested, the row keeps the full width.
        	if (requestedCount > maxCount) {
        		setMeasuredDimension(requestedWidth, requestedHeight);
        		break;
        	}
        	
        	MarginLayoutParams mp = (MarginLayoutParams)v.getLayoutParams();
        	// 减去外边距和内容宽度即得到实际显示宽度
        	requestedWidth -= mp.leftMargin + mp.rightMargin + v.getMeasuredWidth();
            setMeasuredDimension(requestedWidth, requestedHeight);
            break;
        }
        default:
        	break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// Nothing is placed when no squares are visible.
    	if (visibleCount <= 0) return;
    	
    	View v = this.getChildAt(0);
    	MarginLayoutParams mp = (MarginLayoutParams)v.getLayoutParams();
    	int top = this.getPaddingTop();
    	int bottom = top + v.getMeasuredHeight();
    	// Every square shares this top and bottom. The first square starts after the left padding
    	// and its own left margin.
    	int left = this.getPaddingLeft() + mp.leftMargin;
    	int right = left + v.getMeasuredWidth();
    	
    	v.layout(left, top, right, bottom);

    	// The do-while(false) acts as a block that a break can leave early once the visible
    	// squares are placed.
    	do {
    		if (visibleCount <= 1) break;
    		MarginLayoutParams mp0 = (MarginLayoutParams)v.getLayoutParams();
    		
    		v = this.getChildAt(1);
	    	mp = (MarginLayoutParams)v.getLayoutParams();
	    	// Each square starts at the previous right edge, plus the previous right margin, plus
	    	// its own left margin.
	    	left = right + mp0.rightMargin + mp.leftMargin;
	    	right = left + v.getMeasuredWidth();
	    	v.layout(left, top, right, bottom);
	    	
	    	if (visibleCount <= 2) break;
	    	mp0 = mp;
    		v = this.getChildAt(2);
	    	mp = (MarginLayoutParams)v.getLayoutParams();
	    	left = right + mp0.rightMargin + mp.leftMargin;
	    	right = left + v.getMeasuredWidth();
	    	v.layout(left, top, right, bottom);
	    	
	    	// The fourth child is centered vertically in the measured height, padding included.
	    	// With height 352 and a 60px child, its top is 146.
	    	if (requestedCount > maxCount) {
	    		do {
		    		v = this.getChildAt(3);
		    		mp0 = mp;
			    	mp = (MarginLayoutParams)v.getLayoutParams();
			    	left = right + mp0.rightMargin + mp.leftMargin;
			    	right = left + v.getMeasuredWidth();
			    	int pl = (this.getMeasuredHeight() - v.getMeasuredHeight())/2;
			    	int pt = pl + v.getMeasuredHeight();
			    	v.layout(left, pl, right, pt);
	    		} while (false);
	    	}
    	} while (false);
    }
}
