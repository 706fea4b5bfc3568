/*
 * Image view that draws through a matrix, centering its drawable at natural size on every layout.
 * It can run 300 ms scale animations by posting a ScaleAnimator to its own handler.
 * startZoomAnimation builds one from the intrinsic width and the view width with a
 * ZoomOutAnimation listener, and startFitAnimation swaps those widths and uses a ZoomInAnimation.
 * Each new animation stops the previous one, and detaching stops and drops the current one.
 * notifyListener forwards a click to the ViewActionListener given to setListener.
 */
package com.cynelia.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomAnimImageView extends ImageView {
	private final String TAG = "ZoomAnimImageView";

	public ZoomAnimImageView(Context context) {
		super(context);
		setMatrixScaleType();
	}

	public ZoomAnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMatrixScaleType();
	}

	public ZoomAnimImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMatrixScaleType();
	}

	Handler handler = new Handler();

	private void setMatrixScaleType() {
		// The MATRIX scale type makes the view draw with the matrix set in onLayout and
		// centerImage rather than with a built-in fit.
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (zoomAnimation != null) {
			zoomAnimation.stop();
			zoomAnimation = null;
		}
	}

	public final void startZoomAnimation() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		ensureListener();

		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		// Measured sizes are used, so calling before the first measure gives a view width and
		// height of zero.
		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();
		// Only one animation runs at a time; the field holds the latest, which
		// onDetachedFromWindow stops.
		if (zoomAnimation != null) {
			zoomAnimation.stop();
		}
		zoomAnimation = new ScaleAnimator(handler, intrinsicWidth, viewWidth);
		zoomAnimation.setDuration(300);
		zoomAnimation.setListener(new ZoomOutAnimation(this, viewWidth,
				intrinsicWidth, viewHeight, intrinsicHeight));
		// Posted rather than run directly, so it starts on a later pass of the loop on the thread
		// that created the view's handler.
		handler.post(zoomAnimation);
	}

	private void restartZoomAnimation() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		ensureListener();

		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();
		if (zoomAnimation != null) {
			zoomAnimation.stop();
		}
		zoomAnimation = new ScaleAnimator(handler, intrinsicWidth, viewWidth);
		zoomAnimation.setDuration(300);
		zoomAnimation.setListener(new ZoomOutAnimation(this, viewWidth,
				intrinsicWidth, viewHeight, intrinsicHeight));
		handler.post(zoomAnimation);
	}

	private void startFitAnimation() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}

		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();
		if (zoomAnimation != null) {
			zoomAnimation.stop();
		}
		zoomAnimation = new ScaleAnimator(handler, viewWidth, intrinsicWidth);
		zoomAnimation.setDuration(300);
		zoomAnimation.setListener(new ZoomInAnimation(this, viewWidth,
				viewHeight, intrinsicWidth, intrinsicHeight));
		handler.post(zoomAnimation);
	}

	private void ensureListener() {
		if (zoomListener == null) {
			return;
		}
	}

	void notifyListener() {
		if (zoomListener != null) {
			zoomListener.onViewClick(this);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// Center the drawable in the view
		Matrix matrix = new Matrix();
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();
		// Integer division: a 400x300 view with a 100x50 drawable translates by (150, 125). A
		// drawable larger than the view gets negative offsets and is cropped evenly on both sides.
		// A drawable with no intrinsic size reports -1.
		matrix.postTranslate((viewWidth - intrinsicWidth) / 2,
				(viewHeight - intrinsicHeight) / 2);
		setImageMatrix(matrix);
	}

	/**
	 * Same centering as onLayout, callable from the package without a layout pass.
	 */
	void centerImage() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// Center the drawable in the view
		Matrix matrix = new Matrix();
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();
		matrix.postTranslate((viewWidth - intrinsicWidth) / 2,
				(viewHeight - intrinsicHeight) / 2);
		setImageMatrix(matrix);
	}

	private ViewActionListener zoomListener;

	public final void setListener(ViewActionListener l) {
		zoomListener = l;
	}

	ScaleAnimator zoomAnimation;
}
