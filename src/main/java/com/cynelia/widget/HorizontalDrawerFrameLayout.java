/*
 * Frame layout whose content can be dragged left by up to drawerWidth pixels and then settles open
 * or closed with an animation. onInterceptTouchEvent decides on each gesture whether a horizontal
 * drag toward the other state has begun. Once dragging, onTouchEvent moves the content with
 * dragBy, and on release settle picks the end position. Animations are InterpolatedScroller runs
 * posted to a handler that report each x back through onPositionChanged. Open and close are
 * reported to an optional HomeLockTouchFrameLayout so it can close the drawer on touches outside
 * it.
 */
package com.cynelia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cynelia.R;

public class HorizontalDrawerFrameLayout extends FrameLayout implements ScrollPositionListener {

	private static final int defaultWidthDp = 76;

	/**
	 * Pixel width of the open position, read from the first styleable attribute, or 76 dp scaled
	 * by density when that attribute is absent.
	 */
	private int drawerWidth = 0;

	private float downX;
	private float currentX;
	private float lastX;
	private float downY;

	private int touchSlop;

	private boolean dragging = false;

	private boolean opened = false;

	private HomeLockTouchFrameLayout lockLayout;

	private Handler handler = new Handler();

	private InterpolatedScroller scroller;

	public HorizontalDrawerFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalDrawerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In edit mode drawerWidth and touchSlop stay 0; the one-argument constructor skips this
		// setup as well.
		if (!isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalDrawerFrameLayout);
			drawerWidth = a.getDimensionPixelSize(0, -1);
			a.recycle();
			if (drawerWidth < 0) {
				resolveDrawerWidth();
			}
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		}
	}

	public HorizontalDrawerFrameLayout(Context context) {
		super(context);
	}

	public final void setLockLayout(HomeLockTouchFrameLayout param) {
		this.lockLayout = param;
	}

	private boolean isOpened() {
		return this.opened;
	}

	/**
	 * Jumps to closed with no animation, and does not touch a running scroller or lockLayout.
	 */
	public final void reset() {
		this.scrollTo(0, 0);
		this.opened = false;
	}

	/**
	 * HomeLockTouchFrameLayout calls this and then drops its own reference; nothing here notifies
	 * lockLayout.
	 */
	public final void animateClose() {
		this.animateScrollTo(0);
		this.opened = false;
	}

	private void resolveDrawerWidth() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Rounds to the nearest pixel; for example density 2.75 gives 76*2.75+0.5 = 209.5, stored
		// as 209.
		drawerWidth = (int) (defaultWidthDp * metrics.density + 0.5);
	}

	private static int dpToPx(View view, int dpValue) {
		final float scale = view.getResources().getDisplayMetrics().density;
		return (int) (defaultWidthDp * scale + 0.5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		checkClickableChild();
	}

	private void checkClickableChild() {
		// Runs after every measure pass; a first child that is not clickable throws
		// IllegalArgumentException.
		View child = getChildAt(0);
		if (!child.isClickable()) {
			throw new IllegalArgumentException("该layout的直接子layout必须是可点击的（clickable==true）");
		}
	}

	@Override
	public final void onPositionChanged(int position) {
		this.scrollTo(position, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = true;

		final int action = ev.getAction();
		// UP and CANCEL end any drag and let the event pass to the children.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			intercept = false;
		} else if (action != MotionEvent.ACTION_DOWN && dragging) {
			// 拖动中，继续拦截
		} else {
			intercept = true;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.downX = this.currentX = this.lastX = ev.getX();
				this.downY = ev.getY();
				this.dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float x = ev.getX();
				float dragX = x - this.currentX;
				float absDragX = Math.abs(dragX);

				float dragY = ev.getY() - this.downY;
				float absDragY = Math.abs(dragY);

				// A drag starts only when horizontal movement is larger than vertical movement and
				// larger than touchSlop, and only toward the other state: rightward when open,
				// leftward when closed. Example: closed, down at x=300, move to x=280 with dy 5
				// and slop 16 gives dragX=-20, so dragging starts.
				if (absDragX > absDragY && absDragX > this.touchSlop) {
					if (this.opened && dragX > 0 || !this.opened && dragX < 0) {
						this.dragging = true;
						this.currentX = x;
					}
				}
				break;
			}

			// While dragging, ancestors are asked not to intercept, so a parent cannot take over
			// the gesture.
			if (this.dragging) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			intercept = this.dragging;
		}

		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Without a drag, events get FrameLayout's default handling.
		if (!dragging) {
			handled = super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.downX = this.currentX = this.lastX = event.getX();
				handled = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					this.currentX = event.getX();
					dragBy();
					handled = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (this.dragging) {
					this.dragging = false;
					this.currentX = event.getX();
					// Direction is judged over the whole gesture from down to release; any net
					// leftward release goes to settle(true).
					boolean leftDirection = currentX < this.downX;
					if (leftDirection) {
						settle(true);
					} else {
						settle(false);
					}
					handled = true;
				}
				break;
			}
		}

		return handled;
	}

	/**
	 * 按手指移动距离滚动，范围限制在0到drawerWidth之间
	 */
	private void dragBy() {
		// Scrolls by the finger's movement since the previous event, clamped to the range 0 to
		// drawerWidth. Example: scrollX 50, lastX 200 and currentX 180 give offset 20 and destX
		// 70.
		int offset = Math.round(lastX - currentX);
		int destX = this.getScrollX() + offset;
		if (destX > drawerWidth) {
			destX = drawerWidth;
		} else if (destX < 0) {
			destX = 0;
		}
		this.scrollTo(destX, 0);
		this.lastX = currentX;
	}

	private void settle(boolean leftDirection) {
		// A leftward release opens only when at least a third of drawerWidth is showing; with a
		// width of 209 that needs scrollX of 69 or more, because of integer division. A rightward
		// release always closes.
		if (leftDirection) {
			if (getScrollX() >= drawerWidth / 3) {
				animateScrollTo(drawerWidth);
				this.opened = true;
				if (this.lockLayout != null) {
					this.lockLayout.setDrawer(this);
				}
			} else {
				animateScrollTo(0);
				this.opened = false;
				if (this.lockLayout != null) {
					this.lockLayout.setDrawer(null);
				}
			}
		} else {
			animateScrollTo(0);
			this.opened = false;
			if (this.lockLayout != null) {
				this.lockLayout.setDrawer(null);
			}
		}
	}

	private void animateScrollTo(int finalX) {
		// Any earlier scroller is stopped before a new one is made, and when the view is already
		// at finalX no new scroller is posted.
		if (this.scroller != null) {
			this.scroller.stop();
		}
		if (getScrollX() != finalX) {
			this.scroller = new InterpolatedScroller(handler, getScrollX(), finalX);
			this.scroller.setListener(this);
			handler.post(this.scroller);
		}
	}
}
