/*
 * Keeps the drawable of this recycling image view sized to the view's content area. Before every
 * draw, onDraw resets the drawable's bounds to the width and height inside the padding. For a
 * TransitionDrawable it also copies those outer bounds onto the second layer. adjustDrawableBounds
 * repeats the same steps without drawing.
 */
package com.cynelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

/**
 * 绘制前将图片的bounds调整为View内容区域的尺寸。
 */
public class RecyclingImageViewCDB  extends RecyclingImageView {
    public RecyclingImageViewCDB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RecyclingImageViewCDB(Context context) {
        super(context);
    }

    private void adjustDrawableBounds() {
        Drawable drawable = getDrawable();
        if (null != drawable) {
			// Content size: a 100x80 view with 10px padding on every side gives 80x60, so the
			// bounds become (0,0,80,60).
			final int w = getWidth() - getPaddingLeft() - getPaddingRight();
			final int h = getHeight() - getPaddingTop() - getPaddingBottom();
            Rect bounds = drawable.getBounds();
            if (null != bounds) {
            	// Bounds are reset only when the size differs, so a correctly sized drawable is
            	// left untouched on repeated draws.
            	if (w != bounds.width() || h != bounds.height()) {
            		drawable.setBounds(0, 0, w, h);//不一样的时候，重设尺寸
            	}
            }
            
            //TransitionDrawable单独处理
            if (drawable instanceof TransitionDrawable) {
            	TransitionDrawable td = (TransitionDrawable) drawable;
            	if ((null != td) && ((td.getNumberOfLayers() > 1))) {
            		// Layer index 1 is the second layer, the one a TransitionDrawable fades
            		// towards; the layer-count guard above ensures it exists.
            		drawable = td.getDrawable(1);//第1层图像单独处理
            		bounds = td.getBounds();
                    if ((null != bounds) && (!bounds.equals(drawable.getBounds()))) {
                    	drawable.setBounds(bounds);//与外层bounds保持一致
                    }
            	}
            }
        }
    }
    /**
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null != drawable) {
			// Same content-area size as in adjustDrawableBounds: view size minus padding on each
			// axis.
			final int w = getWidth() - getPaddingLeft() - getPaddingRight();
			final int h = getHeight() - getPaddingTop() - getPaddingBottom();
            Rect bounds = drawable.getBounds();
            if (null != bounds) {
            	if (w != bounds.width() || h != bounds.height()) {
            		drawable.setBounds(0, 0, w, h);//不一样的时候，重设尺寸
            	}
            }
            
            //TransitionDrawable单独处理
            if (drawable instanceof TransitionDrawable) {
            	TransitionDrawable td = (TransitionDrawable) drawable;
            	if ((null != td) && ((td.getNumberOfLayers() > 1))) {
            		// The second layer gets the outer drawable's bounds whenever they differ from
            		// its own.
            		drawable = td.getDrawable(1);//第1层图像单独处理
            		bounds = td.getBounds();
                    if ((null != bounds) && (!bounds.equals(drawable.getBounds()))) {
                    	drawable.setBounds(bounds);//与外层bounds保持一致
                    }
            	}
            }
        }
        // Runs only after the bounds are adjusted, so the ImageView draws with the content-area
        // size.
        super.onDraw(canvas);
    }

}
