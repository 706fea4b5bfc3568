/*
 * Vertical layout that carries a header above its content and shows or hides it with a short
 * scroll animation in response to vertical swipes. A subclass supplies the header through
 * createHeaderView, which runs from this constructor before the subclass constructor body, so it
 * must not rely on fields the subclass sets there. The header height is measured once, and the top
 * padding and scroll position are set from it to start in the hidden state. Both touch callbacks
 * record the start and current points and pass them to handleSwipe, which picks a direction and
 * posts an InterpolatedScroller animation to the view's handler.
 */
package com.cynelia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 带有可隐藏头部的LinearLayout，上下滑动时以动画显示或隐藏头部
 */
public abstract class HideHeaderLinearLayout extends LinearLayout {

	private final static String logTag = "HideHeaderLinearLayout";

	private Handler handler = new Handler();

	/**
	 * True while the header is in its hidden state; it is flipped before each animation starts, so
	 * repeated swipes in the same direction do not restart it.
	 */
	private boolean headerHidden = false;

	private int headerHeight;

	private int touchSlop;

	private float downY;
	private float currentY;

	private float downX;
	private float currentX;

	private ExpandListener listener;

	@SuppressLint("NewApi")
	public HideHeaderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			setupHeader(context);
	}

	public HideHeaderLinearLayout(Context context) {
		super(context);
		if (!isInEditMode()) {
			setupHeader(context);
		}
	}

	public HideHeaderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (!isInEditMode())
			setupHeader(context);
	}

	/**
	 * Example: a 120 px header gives top padding -120 and scroll position (0, -120), which the
	 * code treats as hidden.
	 */
	private void setupHeader(Context context) {
		View headerView = createHeaderView();
		this.addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		setPadding(0, -headerHeight, 0, 0);
		// 初始状态
		this.scrollTo(0, -headerHeight);
		this.headerHidden = true;
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * UNSPECIFIED with size 0 lets the header take any height, so getMeasuredHeight returns its
	 * full content height.
	 */
	private static void measureView(View headerView) {
		int forInfinite = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		headerView.measure(forInfinite, forInfinite);
	}

	private void hideHeader() {
		if (!headerHidden) {
			this.headerHidden = true;
			animateScrollTo(0, -headerHeight);
			if (this.listener != null) {
				ExpandListener current = this.listener;
			}
		}
	}

	private void showHeader() {
		if (headerHidden) {
			this.headerHidden = false;
			animateScrollTo(-headerHeight, 0);
			if (this.listener != null) {
				ExpandListener current = this.listener;
			}
		}
	}

	/**
	 * Each call builds a new 100 ms scroller between the two y positions, with a
	 * HeaderScrollListener bound to this view receiving its updates.
	 */
	private void animateScrollTo(int from, int to) {
		InterpolatedScroller scroller = new InterpolatedScroller(handler, from, to);
		scroller.setDuration(100);
		scroller.setListener(new HeaderScrollListener(this));
		handler.post(scroller);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = currentY = ev.getY();
			downX = currentX = ev.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			currentY = ev.getY();
			currentX = ev.getX();
			handleSwipe();
			break;
		}

		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = currentY = event.getY();
			downX = currentX = event.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			currentY = event.getY();
			currentX = event.getX();
			handleSwipe();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			currentY = event.getY();
			currentX = event.getX();
			handleSwipe();
			break;
		}

		return true;
	}

	private static void log(String infoText) {
	}

	/**
	 * A swipe counts only when it is mostly vertical and at least touchSlop long. Example: down at
	 * y=300 and now at y=250 gives dragY=50, an upward finger move, which shows a hidden header; a
	 * downward move of the same size hides a shown one.
	 */
	private void handleSwipe() {
		int dragY = (int) (downY - currentY);
		int dragYAbsolute = Math.abs(dragY);
		int dragX = (int) (downX - currentX);
		int dragXAbsolute = Math.abs(dragX);

		if (dragYAbsolute <= dragXAbsolute || dragYAbsolute < touchSlop) {
			return;
		}

		if (dragY > 0) {
			if (headerHidden) {
				// 显示隐藏的headerView
				headerHidden = false;
				animateScrollTo(-headerHeight, 0);
				if (this.listener != null) {
					ExpandListener current = this.listener;
				}
			}
		} else {
			if (!headerHidden) {
				// 隐藏headerView
				headerHidden = true;
				animateScrollTo(0, -headerHeight);
				if (this.listener != null) {
					ExpandListener current = this.listener;
				}
			}
		}
	}

	private void setListener(ExpandListener listener) {
		this.listener = listener;
	}

	protected abstract View createHeaderView();
}
