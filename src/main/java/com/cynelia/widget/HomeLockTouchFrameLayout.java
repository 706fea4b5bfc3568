/*
 * Frame layout that, while a horizontal drawer is open, closes it on any touch that starts outside
 * the strip shown behind it. HorizontalDrawerFrameLayout registers itself through setDrawer when
 * it settles open and passes null when it closes; setDrawer then looks up back_button_container
 * next to the drawer. On ACTION_DOWN, onInterceptTouchEvent builds a hit rectangle for that
 * container in this view's coordinates. A touch outside it closes the drawer, drops both
 * references and sets touchLocked, so onTouchEvent swallows the rest of the gesture until UP or
 * CANCEL.
 */
package com.cynelia.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cynelia.R;
import com.cynelia.util.CommonUtils;

import java.security.InvalidParameterException;

public class HomeLockTouchFrameLayout extends FrameLayout {

	// 用于判断“点击范围是否越界”的矩形
	private Rect hitRect = new Rect();

	/**
	 * Reused buffer for getLocationOnScreen, with x at [0] and y at [1], shared by all three hit
	 * tests.
	 */
	private int[] screenLocation = new int[2];

	private boolean touchLocked = false;

	private View backButtonContainer;

	/**
	 * Converted to thresholdPx in init and cut from the left edge of the hit rectangle, so touches
	 * near that edge count as outside.
	 */
	private final int thresholdDp = 30;

	// 单位是px
	private int thresholdPx = 0;

	private HorizontalDrawerFrameLayout drawer;

	public HomeLockTouchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomeLockTouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HomeLockTouchFrameLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		thresholdPx = CommonUtils.dpToPx(context, thresholdDp);
	}

	/**
	 * The container is looked up in the drawer's parent, so the drawer must already have a parent;
	 * a parent without that id throws InvalidParameterException.
	 */
	public final void setDrawer(HorizontalDrawerFrameLayout param) {
		this.drawer = param;
		if (this.drawer != null) {
			backButtonContainer = ((View) this.drawer.getParent()).findViewById(R.id.back_button_container);
			if (backButtonContainer == null) {
				throw new InvalidParameterException("Drawer下边侧滑后显示出的那部分的layout的id必须是R.id.back_button_container");
			}
		} else {
			backButtonContainer = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Starts true so that, while touchLocked is set, every event is intercepted and sent to
		// onTouchEvent to be swallowed.
		boolean ret = true;

		if (!touchLocked) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// 判断点击是否落在目标区域之外
				if (backButtonContainer != null) {
					View interceptTarget = backButtonContainer;
					// 将目标view的DrawingRect作为小点击正方形
					interceptTarget.getDrawingRect(hitRect);
					// 左边界向内收缩thresholdPx
					int left = hitRect.left + thresholdPx;
					hitRect.set(left, hitRect.top, hitRect.right, hitRect.bottom);
					// 将左上角转化到屏幕坐标系下
					interceptTarget.getLocationOnScreen(screenLocation);
					int extraX = screenLocation[0];
					int extraY = screenLocation[1];
					hitRect.offset(extraX, extraY);
					// 再减去本控件在屏幕上的纵坐标
					this.getLocationOnScreen(screenLocation);
					// Only this view's y offset is removed, so the x comparison holds when this
					// layout's left edge is at screen x 0.
					hitRect.offset(0, -screenLocation[1]);

					int x = Math.round(ev.getX());
					int y = Math.round(ev.getY());
					// A touch inside the container keeps the drawer open and lets the gesture
					// reach the children.
					if (!hitRect.contains(x, y)) {
						// 使抽屉关闭
						drawer.animateClose();
						drawer = null;
						backButtonContainer = null;
						// 截断随后所有的事件
						touchLocked = true;
					} else {
						touchLocked = false;
						ret = false;
					}
				} else {
					touchLocked = false;
					ret = false;
				}
			} else {
				// Non-DOWN events that are not locked use FrameLayout's default interception.
				ret = super.onInterceptTouchEvent(ev);
			}
		}

		return ret;
	}

	/**
	 * @param ev
	 * @return true: outside，false: not
	 */
	private boolean checkOutsideTouch(MotionEvent ev) {
		// Same test and same side effects as the DOWN branch of onInterceptTouchEvent; it returns
		// true only when the touch was outside and the drawer was closed.
		boolean ret = true;
		if (backButtonContainer != null) {
			View interceptTarget = backButtonContainer;
			// 将目标view的DrawingRect作为小点击正方形
			interceptTarget.getDrawingRect(hitRect);
			// 左边界向内收缩thresholdPx
			int left = hitRect.left + thresholdPx;
			hitRect.set(left, hitRect.top, hitRect.right, hitRect.bottom);
			// 将左上角转化到屏幕坐标系下
			interceptTarget.getLocationOnScreen(screenLocation);
			int extraX = screenLocation[0];
			int extraY = screenLocation[1];
			hitRect.offset(extraX, extraY);
			// 再减去本控件在屏幕上的纵坐标
			this.getLocationOnScreen(screenLocation);
			hitRect.offset(0, -screenLocation[1]);

			int x = Math.round(ev.getX());
			int y = Math.round(ev.getY());
			if (!hitRect.contains(x, y)) {
				// 使抽屉关闭
				drawer.animateClose();
				drawer = null;
				backButtonContainer = null;
				// 截断随后所有的事件
				touchLocked = true;
			} else {
				touchLocked = false;
				ret = false;
			}
		} else {
			touchLocked = false;
			ret = false;
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While locked, every event is consumed and UP or CANCEL clears the lock, which ends the
		// swallowed gesture.
		boolean consumed = true;
		if (touchLocked) {
			final int action = event.getAction();
			if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				touchLocked = false;
			}
		} else {
			consumed = super.onTouchEvent(event);
		}
		return consumed;
	}

	/**
	 * Builds the same hit rectangle but only reports containment, with no change to the drawer or
	 * the lock.
	 */
	private boolean isTouchInside(View interceptTarget, MotionEvent ev) {
		// 将目标view的DrawingRect作为小点击正方形
		interceptTarget.getDrawingRect(hitRect);
		// 左边界向内收缩thresholdPx
		int left = hitRect.left + thresholdPx;
		hitRect.set(left, hitRect.top, hitRect.right, hitRect.bottom);
		// 将左上角转化到屏幕坐标系下
		interceptTarget.getLocationOnScreen(screenLocation);
		int extraX = screenLocation[0];
		int extraY = screenLocation[1];
		hitRect.offset(extraX, extraY);
		// 再减去本控件在屏幕上的纵坐标
		this.getLocationOnScreen(screenLocation);
		hitRect.offset(0, -screenLocation[1]);

		int x = Math.round(ev.getX());
		int y = Math.round(ev.getY());
		boolean ret = hitRect.contains(x, y);
		return ret;
	}
}
