/*
 * Overlay view that draws a focus region over an image fitted inside the view and lets the user
 * move and resize it by touch. In circle mode the region is a circle; otherwise it is a horizontal
 * band drawn as two lines across the view. The image's on-screen rectangle and the starting region
 * are built lazily on the first onDraw after setCircleMode, so setImageSize must be called with
 * nonzero sizes first. Each drag or pinch updates the region in view pixels, clamps it to the
 * image rectangle, converts it to normalized filter coordinates and passes it to the
 * FocusChangeListener.
 */
package com.cynelia.editimage.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

public class TouchView extends View {
	
	private static final String TAG = "TouchView";
	
	static final int MODE_NONE = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;
	static final int MIN_HEIGHT = 30;
	static final int MIN_RADIUS = 30;
	
	/**
	 * Gesture state: DRAG after the first finger goes down, ZOOM after a second finger lands more
	 * than 10px away, and NONE once any finger lifts.
	 */
	int mode = MODE_NONE;
	PointF touchPoint = new PointF();

	/**
	 * Raw sizes from the measure specs, recorded in onMeasure and used for fitting the image.
	 */
	int viewWidth;
	int viewHeight;

	/**
	 * Left and top gaps of the centered image rectangle, which equal imageRect.left and
	 * imageRect.top.
	 */
	private float offsetX;
	private float offsetY;
	
	private int imageWidth;
	private int imageHeight;
	private RectF imageRect;
	
	/**
	 * Last touch position; moves are applied as deltas from it, and it is updated after each move.
	 */
	float downX;
	float downY;
	float lastDistance = 1f;
	float lastVerticalSpan;
	
	boolean circleMode = true;
	
	float centerX;
	float centerY;
	
	float radius;
	
	/**
	 * Taken from the smaller view side minus 10 and then halved, not from the image rectangle.
	 */
	private int maxRadius;
	
	private final Paint paint = new Paint();
	
	/**
	 * Only top and bottom are used; the band always spans the full view width.
	 */
	Rect cropRect;
	
	private boolean layoutComputed = false;

	public TouchView(Context context) {
		super(context);
		init();
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setStrokeWidth(4);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stores the spec sizes rather than the measured dimensions, so with an AT_MOST spec these
		// are the upper limits.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(!this.layoutComputed) {
			// Aspect fit: an image wider than the view keeps the full width and is centered
			// vertically. For a 1000x500 image in a 1080x1920 view, 2.0 ≥ 0.5625, so the height is
			// 540, y is 690 and imageRect is (0,690,1080,1230).
			if(1.0f * imageWidth / imageHeight >= 1.0f * viewWidth / viewHeight) {
				float height = 1.0f * viewWidth * imageHeight / imageWidth;
				float y = (viewHeight - height) / 2;
				this.imageRect = new RectF(0, y, viewWidth, height + y);
			} else {
				float width = 1.0f * viewHeight * imageWidth / imageHeight;
				float x = (viewWidth - width) / 2;
				this.imageRect = new RectF(x, 0, width + x, viewHeight);
			}
			
			this.offsetX = (viewWidth - imageRect.width()) / 2;
			this.offsetY = (viewHeight - imageRect.height()) / 2;
			
			if (circleMode) {
				centerX = imageRect.centerX();
				centerY = imageRect.centerY();
				// With the example sizes, the center is (540,960), maxRadius is (1080−10)/2 = 535
				// and the radius is 1080/5 = 216.
				maxRadius = (Math.min(viewWidth, viewHeight) - 10) / 2;
				radius = imageRect.width() / 5;
				if (radius > maxRadius) {
					radius = maxRadius;
				}
			} else {
				int height = (int) imageRect.height();
				// The band covers 3/8 to 5/8 of the image height using integer math: a height of
				// 540 gives 202 to 337 below the image top.
				int top = height * 3 / 8;
				int bottom = height * 5 / 8;
				// The band rows are shifted by imageRect.top into view coordinates, which gives
				// 892 to 1027 in the example.
				cropRect = new Rect(0, top + (int) imageRect.top, 0, bottom + (int) imageRect.top);
			}
			
			// Set so that later draws keep the region the user has moved; only setCircleMode
			// clears it.
			this.layoutComputed = true;
		}
		
		if(circleMode) {
			canvas.drawCircle(centerX, centerY, radius, paint);
		} else {
			canvas.drawLine(0, cropRect.top, viewWidth, cropRect.top, paint);
			canvas.drawLine(0, cropRect.bottom, viewWidth, cropRect.bottom, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The wrapper is created fresh for each event, so pointer-count support is checked for
		// each event.
		MotionEventWrapper wrapper = MotionEventWrapper.create(event);
		switch (wrapper.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchPoint.set(wrapper.getX(), wrapper.getY());
			downX = wrapper.getX();
			downY = wrapper.getY();
			mode = MODE_DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = getPointerDistance(wrapper);
			lastVerticalSpan = getVerticalSpan(wrapper);
			String msg = "oldDist=" + lastDistance;
			// Two fingers that start closer than 10px leave the mode as DRAG, so a pinch does not
			// start.
			if (lastDistance > 10f) {
				mode = MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the gesture; the remaining finger does not drag until a
			// new ACTION_DOWN.
			mode = MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				// Deltas are taken from the previous event, not from the start of the gesture, so
				// the region moves step by step.
				float dy = wrapper.getY() - downY;
				if(circleMode) {
					float dx = wrapper.getX() - downX;
					centerX += dx;
					// Only the center is clamped to the image rectangle; the circle's edge may
					// extend past it.
					if(centerX < imageRect.left) {
						centerX = imageRect.left;
					} else if(centerX > imageRect.right) {
						centerX = imageRect.right;
					}
					centerY += dy;
					if(centerY < imageRect.top) {
						centerY = imageRect.top;
					} else if(centerY > imageRect.bottom) {
						centerY = imageRect.bottom;
					}
					notifyCircleChanged();
					// downX matters only in circle mode, because the band moves vertically.
					downX = wrapper.getX();
				} else {
					// Moves a copy first and keeps it only if both edges stay inside the image; a
					// move that would leave the image leaves the band in place.
					Rect clap = new Rect(cropRect);
					clap.offset(0, (int) dy);
					if(clap.top >= imageRect.top && clap.bottom <= imageRect.bottom) {
						cropRect.set(clap);
					}
					notifyRectChanged();
				}
				downY = wrapper.getY();
				invalidate();
			} else if (mode == MODE_ZOOM) {
				if(circleMode) {
					float newDist = getPointerDistance(wrapper);
					String midistr = "newDist=" + newDist;
					float ds = newDist - lastDistance;
					// Changes of 10px or less are ignored, and lastDistance is not updated, so
					// small moves add up until they cross the threshold. Example: a distance going
					// from 200 to 240 gives ds = 40 and grows the radius by 20.
					if (Math.abs(ds) > 10f) {
						radius += ds / 2;
						if (radius < MIN_RADIUS) {
							radius = MIN_RADIUS;
						} else if (radius > maxRadius) {
							radius = maxRadius;
						}
						lastDistance = newDist;
						notifyCircleChanged();
						invalidate();
					}
				} else {
					float newSpan = getVerticalSpan(wrapper);
					float ds = newSpan - lastVerticalSpan;
					if (Math.abs(ds) > 10f) {
						Rect clap = new Rect(cropRect);
						// The cast binds to -ds before the integer division: ds = 30 gives −15,
						// which pushes each edge out by 15 and grows the band by 30px.
						clap.inset(0, (int) -ds / 2);
						// A resize that would make the band shorter than MIN_HEIGHT is rejected;
						// the edges are then still clamped to the image.
						if (clap.height() >= MIN_HEIGHT) {
							cropRect.set(clap);
						}
						if(cropRect.top < imageRect.top) {
							cropRect.top = (int) imageRect.top;
						}
						if(cropRect.bottom > imageRect.bottom) {
							cropRect.bottom = (int) imageRect.bottom;
						}
						notifyRectChanged();
						lastVerticalSpan = newSpan;
						invalidate();
					}
				}
			}
			break;
		}
		// Every event is consumed, so this view keeps receiving the MOVE and UP events of the
		// gesture.
		return true;
	}

	/**
	 * Straight-line distance between pointers 0 and 1; it needs a second pointer.
	 */
	private static float getPointerDistance(MotionEventWrapper wrapper) {
		float x = wrapper.getX(0) - wrapper.getX(1);
		float y = wrapper.getY(0) - wrapper.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * Vertical distance only, because the band resizes only in height.
	 */
	private static float getVerticalSpan(MotionEventWrapper wrapper) {
		return Math.abs(wrapper.getY(0) - wrapper.getY(1));
	}
	
	/**
	 * Does not clear layoutComputed, so a new size is used only at the next fit after
	 * setCircleMode.
	 */
	public final void setImageSize(int width, int height) {
		this.imageWidth = width;
		this.imageHeight = height;
	}
	
	/**
	 * Same fit and offsets as the start of onDraw.
	 */
	private void layoutImage() {
		if(1.0f * imageWidth / imageHeight >= 1.0f * viewWidth / viewHeight) {
			float height = 1.0f * viewWidth * imageHeight / imageWidth;
			float y = (viewHeight - height) / 2;
			this.imageRect = new RectF(0, y, viewWidth, height + y);
		} else {
			float width = 1.0f * viewHeight * imageWidth / imageHeight;
			float x = (viewWidth - width) / 2;
			this.imageRect = new RectF(x, 0, width + x, viewHeight);
		}
		this.offsetX = (viewWidth - imageRect.width()) / 2;
		this.offsetY = (viewHeight - imageRect.height()) / 2;
	}
	
	/**
	 * Same region setup as onDraw, except that the band rows here are measured from the image top
	 * without adding imageRect.top.
	 */
	private void initRegion() {
		if (circleMode) {
			centerX = imageRect.centerX();
			centerY = imageRect.centerY();
			maxRadius = (Math.min(viewWidth, viewHeight) - 10) / 2;
			radius = imageRect.width() / 5;
			if (radius > maxRadius) {
				radius = maxRadius;
			}
		} else {
			int height = (int) imageRect.height();
			int top = height * 3 / 8;
			int bottom = height * 5 / 8;
			cropRect = new Rect(0, top, 0, bottom);
		}
	}
	
	private void fitImageRect() {
		if(1.0f * imageWidth / imageHeight >= 1.0f * viewWidth / viewHeight) {
			float height = 1.0f * viewWidth * imageHeight / imageWidth;
			float y = (viewHeight - height) / 2;
			this.imageRect = new RectF(0, y, viewWidth, height + y);
		} else {
			float width = 1.0f * viewHeight * imageWidth / imageHeight;
			float x = (viewWidth - width) / 2;
			this.imageRect = new RectF(x, 0, width + x, viewHeight);
		}
	}
	
	private void computeOffsets() {
		this.offsetX = (viewWidth - imageRect.width()) / 2;
		this.offsetY = (viewHeight - imageRect.height()) / 2;
	}
	
	private void initCircleRegion() {
		centerX = imageRect.centerX();
		centerY = imageRect.centerY();
		maxRadius = (Math.min(viewWidth, viewHeight) - 10) / 2;
		radius = imageRect.width() / 5;
		if (radius > maxRadius) {
			radius = maxRadius;
		}
	}
	
	private void initRectRegion() {
		int height = (int) imageRect.height();
		int top = height * 3 / 8;
		int bottom = height * 5 / 8;
		cropRect = new Rect(0, top, 0, bottom);
	}
	
	/**
	 * Applies the same center clamping as a circle drag.
	 */
	private void moveCircleBy(float dx, float dy) {
		centerX += dx;
		if(centerX < imageRect.left) {
			centerX = imageRect.left;
		} else if(centerX > imageRect.right) {
			centerX = imageRect.right;
		}
		centerY += dy;
		if(centerY < imageRect.top) {
			centerY = imageRect.top;
		} else if(centerY > imageRect.bottom) {
			centerY = imageRect.bottom;
		}
	}
	
	// Normalized coordinates for the filter; y is flipped and scaled by the image aspect ratio.
	private void notifyCircleChanged() {
		float width = imageRect.width();
		float height = imageRect.height();
		float centerXPercent = (centerX - offsetX) / width;
		// x is divided by the image width; y is flipped so that it grows upward and is scaled by
		// height/width. For the 1000x500 example, the center at (540,960) gives (0.5,0.5), the
		// image top edge gives y = 0.75, and the radius becomes 216/1080 = 0.2.
		float centerYPercent = 0.5f + (0.5f - (centerY - offsetY) / height) * ((float) this.imageHeight / this.imageWidth);
		PointF center = new PointF(centerXPercent, centerYPercent);
		float radiusPercent = radius / width;
		if(listener != null) {
			listener.onCenterChanged(center, radiusPercent);
		}
	}
	
	private void notifyRectChanged() {
		float height = imageRect.height();
		// Uses the same y mapping as the circle. For the example band 892–1027, top gives about
		// 0.563 and bottom about 0.438.
		float topPercent = 0.5f + (0.5f - (cropRect.top - offsetY) / height) * ((float) this.imageHeight / this.imageWidth);
		float bottomPercent = 0.5f + (0.5f - (cropRect.bottom - offsetY) / height) * ((float) this.imageHeight / this.imageWidth);
		if(listener != null) {
			// Bottom is passed first; after the y flip it is the smaller value, so the listener
			// gets the lower bound and then the upper bound.
			listener.onRangeChanged(bottomPercent, topPercent);
		}
	}
	
	public final void setCircleMode(boolean circleMode) {
		this.circleMode = circleMode;
		// Forces the next onDraw to refit the image and reset the region to its default for the
		// new mode.
		this.layoutComputed = false;
	}
	
	private FocusChangeListener listener;
	
	public final void setListener(FocusChangeListener listener) {
		this.listener = listener;
	}
}
