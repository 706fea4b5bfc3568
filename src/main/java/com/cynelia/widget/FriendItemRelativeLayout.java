/*
 * Sizes a list item from its width alone: onMeasure replaces the incoming height spec with an
 * exact one computed from the width, then lets RelativeLayout measure and arrange the children
 * within it.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import com.cynelia.util.CommonUtils;

/**
 * 用于好友列表条目，高度为去掉两侧边距后的宽度按ASPECT_WIDTH : ASPECT_HEIGHT换算，再加上底部固定高度
 *
 */
public class FriendItemRelativeLayout extends RelativeLayout {
	public static final int ASPECT_WIDTH = 58;
	public static final int ASPECT_HEIGHT = 31;
	
	private final int bottomDp = 75;
	private final int sideDp = 10;
	private int bottomPx = 0;
	private int sidePx = 0;
	
	private void initDimensions() {
		bottomPx = CommonUtils.dpToPx(getContext(), bottomDp);
		sidePx = CommonUtils.dpToPx(getContext(), sideDp);
	}
	
	public FriendItemRelativeLayout(Context context) {
        super(context);
        initDimensions();
    }

    public FriendItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public FriendItemRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions();
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		width -= sidePx * 2;
		// For example, width 1080 minus 2 x 30 side gives 1020. Then 1020 x 31 / 58 = 545 after
		// truncation, and adding 225 bottom gives 770.
		int height = width * ASPECT_HEIGHT / ASPECT_WIDTH;
		height += bottomPx;
		// The parent's height spec is discarded, so a height set in XML has no effect, while the
		// width spec passes through unchanged.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
