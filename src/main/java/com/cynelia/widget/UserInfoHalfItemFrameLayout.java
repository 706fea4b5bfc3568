/*
 * Sizes itself taller than wide: its height is the given width plus 45 dp, and its first child is
 * forced to exactly that width and height. The extra pixel height is computed once, in each
 * constructor.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cynelia.util.CommonUtils;

/**
 * A view whose height is its width plus a fixed extra height
 */
public class UserInfoHalfItemFrameLayout extends FrameLayout {
	private final static int heightDp = 45;
	private int height = 0;

	public UserInfoHalfItemFrameLayout(Context context) {
		super(context);
		initHeight(context);
	}

	public UserInfoHalfItemFrameLayout(Context context, AttributeSet set) {
		super(context, set);
		initHeight(context);
	}

	public UserInfoHalfItemFrameLayout(Context context, AttributeSet set,
			int defStyle) {
		super(context, set, defStyle);
		initHeight(context);
	}

	private void initHeight(Context context) {
		height = CommonUtils.dpToPx(context, heightDp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// The width mode is ignored, so an UNSPECIFIED spec of size 0 gives width 0 and only the
		// extra height. A first child must exist.
		int h = height + w;
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		setMeasuredDimension(w, h);
	}

}
