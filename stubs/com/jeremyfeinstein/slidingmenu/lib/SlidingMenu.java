/*
 * Stand-in for jfeinstein10's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * serves; the app calls it by its shrunk (ProGuard) member names, kept here as the app calls them:
 *   a(int layoutRes)  set the secondary (right) menu from a layout
 *   b(int mode)       which menus exist: LEFT, RIGHT or LEFT_RIGHT
 *   c(int dimenRes)   behind offset: how much of the content stays visible while a menu is open
 *   d(int touchMode)  how a drag on the content opens a menu: TOUCHMODE_MARGIN, _FULLSCREEN, _NONE
 * A small working replacement: a ViewGroup holding the menu, the secondary menu and the content
 * above them. A horizontal drag on the content slides it aside to show a menu; a drag back, a tap
 * on the visible content or showContent() slides it back. setEnabled(false) stops the dragging.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	private static final int SLIDE_DURATION_MS = 250;

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryMenuFrame;
	private final FrameLayout contentFrame;
	private final int touchSlop;
	private final int marginWidth;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset = 0;

	private boolean dragging = false;
	private boolean tracking = false;
	private float downX;
	private float downY;
	private float downTranslation;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		menuFrame = new FrameLayout(context);
		secondaryMenuFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		addView(menuFrame);
		addView(secondaryMenuFrame);
		addView(contentFrame);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				context.getResources().getDisplayMetrics());
		secondaryMenuFrame.setVisibility(INVISIBLE);
	}

	/** Sets the secondary (right) menu from a layout resource. */
	public void a(int layoutRes) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutRes, secondaryMenuFrame, false));
	}

	/** Sets which menus exist: LEFT, RIGHT or LEFT_RIGHT. */
	public void b(int mode) {
		if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
			throw new IllegalArgumentException("mode must be LEFT, RIGHT or LEFT_RIGHT");
		}
		this.mode = mode;
		showContent();
	}

	/** Sets the behind offset from a dimension resource. */
	public void c(int dimenRes) {
		behindOffset = getContext().getResources().getDimensionPixelSize(dimenRes);
		requestLayout();
	}

	/** Sets how a drag on the content may open a menu. */
	public void d(int touchMode) {
		if (touchMode != TOUCHMODE_MARGIN && touchMode != TOUCHMODE_FULLSCREEN && touchMode != TOUCHMODE_NONE) {
			throw new IllegalArgumentException("touch mode must be TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE");
		}
		touchModeAbove = touchMode;
	}

	public void setContent(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menuFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void setSecondaryMenu(View view) {
		secondaryMenuFrame.removeAllViews();
		secondaryMenuFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Slides the content back over the menus. */
	public void showContent() {
		slideTo(0);
	}

	public boolean isMenuShowing() {
		return contentFrame.getTranslationX() != 0;
	}

	private boolean hasLeftMenu() {
		return mode == LEFT || mode == LEFT_RIGHT;
	}

	private boolean hasRightMenu() {
		return mode == RIGHT || mode == LEFT_RIGHT;
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(float translation) {
		contentFrame.animate().cancel();
		updateMenuVisibility(translation);
		if (getWidth() == 0 || !isAttachedToWindow()) {
			contentFrame.setTranslationX(translation);
		} else {
			contentFrame.animate().translationX(translation).setDuration(SLIDE_DURATION_MS);
		}
	}

	/** Only the menu on the side being opened is visible, so the two never show together. */
	private void updateMenuVisibility(float translation) {
		if (translation > 0) {
			menuFrame.setVisibility(VISIBLE);
			secondaryMenuFrame.setVisibility(INVISIBLE);
		} else if (translation < 0) {
			menuFrame.setVisibility(INVISIBLE);
			secondaryMenuFrame.setVisibility(VISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - behindOffset);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		menuFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
		secondaryMenuFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = Math.max(0, width - behindOffset);
		contentFrame.layout(0, 0, width, height);
		menuFrame.layout(0, 0, menuWidth, height);
		secondaryMenuFrame.layout(width - menuWidth, 0, width, height);
		if (isMenuShowing() && !dragging) {
			// Keeps an open menu open at its new width.
			contentFrame.setTranslationX(contentFrame.getTranslationX() > 0 ? menuWidth : -menuWidth);
		}
	}

	private boolean mayStartDrag(float x) {
		if (!isEnabled()) {
			return false;
		}
		if (isMenuShowing()) {
			return true;
		}
		switch (touchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return (hasLeftMenu() && x <= marginWidth) || (hasRightMenu() && x >= getWidth() - marginWidth);
		default:
			return false;
		}
	}

	/** True when x lies on the part of the content left visible beside an open menu. */
	private boolean isOnVisibleContent(float x) {
		float translation = contentFrame.getTranslationX();
		return translation > 0 ? x >= translation : x <= getWidth() + translation;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downTranslation = contentFrame.getTranslationX();
			dragging = false;
			tracking = mayStartDrag(downX);
			// A touch on the content beside an open menu belongs to the menu, not to the content.
			return isEnabled() && isMenuShowing() && isOnVisibleContent(downX);
		case MotionEvent.ACTION_MOVE:
			if (tracking && !dragging) {
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					dragging = true;
				}
			}
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return tracking;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && tracking && Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				float translation = downTranslation + event.getX() - downX;
				float max = hasLeftMenu() ? menuWidth() : 0;
				float min = hasRightMenu() ? -menuWidth() : 0;
				translation = Math.max(min, Math.min(max, translation));
				updateMenuVisibility(translation);
				contentFrame.setTranslationX(translation);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				float translation = contentFrame.getTranslationX();
				int third = menuWidth() / 3;
				if (translation > third) {
					slideTo(menuWidth());
				} else if (translation < -third) {
					slideTo(-menuWidth());
				} else {
					showContent();
				}
			} else if (isMenuShowing() && isOnVisibleContent(event.getX())) {
				showContent();
			}
			tracking = false;
			return true;
		default:
			return true;
		}
	}
}
