/*
 * Part of the small working replacement for the crop-image code the app carried
 * (com.cynelia.cropimage), used by CropImage and XJYCropImageFragment: shows a bitmap with a crop
 * frame that is dragged to move it and dragged at a corner to resize it, optionally keeping an
 * aspect ratio.
 */
package com.cynelia.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

class CropImageView extends View
{
	private static final int NONE = 0;
	private static final int MOVE = 1;
	private static final int RESIZE = 2;
	private static final float TOUCH_SLOP_DP = 24f;
	private static final float MIN_SIZE_PX = 32f;

	private Bitmap bitmap;
	/** The crop frame, in bitmap pixels. */
	private final RectF crop = new RectF();
	/** Width over height of the frame; 0 leaves it free. */
	private float aspect = 0f;
	private final Matrix toView = new Matrix();
	private final Matrix toBitmap = new Matrix();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();
	private final float touchSlop;
	private int mode = NONE;
	/** The corner that stays put while resizing, in bitmap pixels. */
	private float anchorX;
	private float anchorY;
	private float lastX;
	private float lastY;

	CropImageView(Context context)
	{
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		this.touchSlop = TOUCH_SLOP_DP * density;
		this.framePaint.setColor(Color.WHITE);
		this.framePaint.setStyle(Paint.Style.STROKE);
		this.framePaint.setStrokeWidth(2f * density);
		this.shadePaint.setColor(0x99000000);
	}

	/** Shows bitmap with a frame over its middle four fifths. */
	void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		resetFrame();
	}

	/** Sets the frame's width over height (0 for free) and puts the frame back in the middle. */
	void setAspect(float aspect)
	{
		this.aspect = aspect;
		resetFrame();
	}

	/** The frame in bitmap pixels, or null without a bitmap. */
	Rect getCropRect()
	{
		if (this.bitmap == null)
		{
			return null;
		}
		Rect rect = new Rect(Math.round(this.crop.left), Math.round(this.crop.top),
		        Math.round(this.crop.right), Math.round(this.crop.bottom));
		rect.intersect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
		return rect;
	}

	/**
	 * The part of bitmap inside the frame, scaled to outputWidth x outputHeight when both are
	 * positive; the bitmap itself when the frame covers all of it and no size is asked.
	 */
	Bitmap crop(int outputWidth, int outputHeight)
	{
		Rect rect = getCropRect();
		if (rect == null || rect.isEmpty())
		{
			return this.bitmap;
		}
		Bitmap part = Bitmap.createBitmap(this.bitmap, rect.left, rect.top, rect.width(), rect.height());
		if (outputWidth > 0 && outputHeight > 0
		        && (part.getWidth() != outputWidth || part.getHeight() != outputHeight))
		{
			Bitmap scaled = Bitmap.createScaledBitmap(part, outputWidth, outputHeight, true);
			if (part != this.bitmap && part != scaled)
			{
				part.recycle();
			}
			part = scaled;
		}
		return part;
	}

	private void resetFrame()
	{
		if (this.bitmap == null)
		{
			return;
		}
		float width = this.bitmap.getWidth();
		float height = this.bitmap.getHeight();
		float frameWidth = width * 0.8f;
		float frameHeight = height * 0.8f;
		if (this.aspect > 0f)
		{
			if (frameWidth / frameHeight > this.aspect)
			{
				frameWidth = frameHeight * this.aspect;
			}
			else
			{
				frameHeight = frameWidth / this.aspect;
			}
		}
		float left = (width - frameWidth) / 2f;
		float top = (height - frameHeight) / 2f;
		this.crop.set(left, top, left + frameWidth, top + frameHeight);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	/** Fits the bitmap into the view, centred. */
	private void updateMatrix()
	{
		this.toView.reset();
		if (this.bitmap != null && getWidth() > 0 && getHeight() > 0)
		{
			RectF src = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
			RectF dst = new RectF(0, 0, getWidth(), getHeight());
			this.toView.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		this.toView.invert(this.toBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (this.bitmap == null || this.bitmap.isRecycled())
		{
			return;
		}
		updateMatrix();
		canvas.drawBitmap(this.bitmap, this.toView, null);
		RectF frame = new RectF();
		this.toView.mapRect(frame, this.crop);
		RectF image = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
		this.toView.mapRect(image);
		canvas.drawRect(image.left, image.top, image.right, frame.top, this.shadePaint);
		canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, this.shadePaint);
		canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, this.shadePaint);
		canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, this.shadePaint);
		canvas.drawRect(frame, this.framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (this.bitmap == null)
		{
			return false;
		}
		float[] point = { event.getX(), event.getY() };
		this.toBitmap.mapPoints(point);
		float x = point[0];
		float y = point[1];
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				startGesture(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.mode == MOVE)
				{
					moveFrame(x - this.lastX, y - this.lastY);
				}
				else if (this.mode == RESIZE)
				{
					resizeFrame(x, y);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.mode = NONE;
				break;
			default:
				break;
		}
		this.lastX = x;
		this.lastY = y;
		return this.mode != NONE;
	}

	private void startGesture(float x, float y)
	{
		float slop = this.touchSlop * this.toBitmap.mapRadius(1f);
		boolean nearLeft = Math.abs(x - this.crop.left) < slop;
		boolean nearRight = Math.abs(x - this.crop.right) < slop;
		boolean nearTop = Math.abs(y - this.crop.top) < slop;
		boolean nearBottom = Math.abs(y - this.crop.bottom) < slop;
		if ((nearLeft || nearRight) && (nearTop || nearBottom))
		{
			this.mode = RESIZE;
			this.anchorX = nearLeft ? this.crop.right : this.crop.left;
			this.anchorY = nearTop ? this.crop.bottom : this.crop.top;
		}
		else if (this.crop.contains(x, y))
		{
			this.mode = MOVE;
		}
		else
		{
			this.mode = NONE;
		}
	}

	/** Moves the frame, keeping it inside the bitmap. */
	private void moveFrame(float dx, float dy)
	{
		float width = this.bitmap.getWidth();
		float height = this.bitmap.getHeight();
		dx = Math.max(-this.crop.left, Math.min(dx, width - this.crop.right));
		dy = Math.max(-this.crop.top, Math.min(dy, height - this.crop.bottom));
		this.crop.offset(dx, dy);
	}

	/**
	 * Puts the dragged corner at (x, y) with the opposite corner fixed, within the bitmap, no
	 * smaller than the minimum and in the aspect ratio if one is set.
	 */
	private void resizeFrame(float x, float y)
	{
		float maxWidth = x < this.anchorX ? this.anchorX : this.bitmap.getWidth() - this.anchorX;
		float maxHeight = y < this.anchorY ? this.anchorY : this.bitmap.getHeight() - this.anchorY;
		float frameWidth = Math.max(MIN_SIZE_PX, Math.min(Math.abs(x - this.anchorX), maxWidth));
		float frameHeight = Math.max(MIN_SIZE_PX, Math.min(Math.abs(y - this.anchorY), maxHeight));
		if (this.aspect > 0f)
		{
			if (frameWidth / frameHeight > this.aspect)
			{
				frameWidth = frameHeight * this.aspect;
			}
			else
			{
				frameHeight = frameWidth / this.aspect;
			}
			if (frameWidth > maxWidth)
			{
				frameWidth = maxWidth;
				frameHeight = frameWidth / this.aspect;
			}
			if (frameHeight > maxHeight)
			{
				frameHeight = maxHeight;
				frameWidth = frameHeight * this.aspect;
			}
		}
		else
		{
			frameWidth = Math.min(frameWidth, maxWidth);
			frameHeight = Math.min(frameHeight, maxHeight);
		}
		float left = x < this.anchorX ? this.anchorX - frameWidth : this.anchorX;
		float top = y < this.anchorY ? this.anchorY - frameHeight : this.anchorY;
		this.crop.set(left, top, left + frameWidth, top + frameHeight);
	}
}
