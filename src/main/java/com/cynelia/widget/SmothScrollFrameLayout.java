/*
 * Slides its content down by offset pixels when expanded and back when collapsed, using scrollTo
 * with a negative y. expand and collapse post an InterpolatedScroller to the handler and get each
 * position back through onPositionChanged, while expandInstant jumps without animating. While the
 * layout is expanded and scrolling is enabled, touches are watched, and an upward swipe of at
 * least swipeThresholdPx collapses it and notifies closeListener.
 */
package com.cynelia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cynelia.R;

public class SmothScrollFrameLayout extends FrameLayout implements ScrollPositionListener {

    private ActionListener closeListener;

    private boolean expanded = false;

    private boolean scrollEnabled = false;

    private Handler handler = new Handler();

    private static final int defaultOffsetDp = 76;

    private int offset = 0;

    /**
     * This constructor leaves offset at 0, so expanding does not move the content.
     */
    public SmothScrollFrameLayout(Context context) {
        super(context);
    }

    public SmothScrollFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.SmothScrollView);
        // Index 0 of the SmothScrollView styleable is read as a pixel size; the -1 default marks
        // the attribute as absent and selects the 76 dp fallback below.
        offset = typedArray.getDimensionPixelSize(0, -1);
        typedArray.recycle();

        if (offset < 0) {
            resetOffset(defaultOffsetDp);
        }
    }

    public SmothScrollFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets expanded and the scroll flag without checking the current state.
     */
    public final void expandInstant(boolean enableScroll) {
        scrollTo(0, -offset);
        expanded = true;
        scrollEnabled = enableScroll;
    }

    public final void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    private void resetOffset(int dp) {
        // Rounds dp times density to the nearest pixel: 76 dp at density 1.5 is 114 + 0.5, which
        // the cast turns into 114.
        offset = (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5);//用于单位的转换
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void expand() {
        if (expanded) {
            return;
        }

        // The flag is set before the animation starts, so a second call while it runs returns at
        // once.
        expanded = true;
        InterpolatedScroller scroller = new InterpolatedScroller(handler, 0, -offset);
        scroller.setListener(this);
        handler.post(scroller);
    }

    public final void collapse() {
        if (!expanded) {
            return;
        }

        expanded = false;
        InterpolatedScroller scroller = new InterpolatedScroller(handler, -offset, 0);
        scroller.setListener(this);
        handler.post(scroller);
        // The listener runs as soon as the collapse starts, not when the animation ends, and only
        // when scrolling is enabled.
        if (scrollEnabled && closeListener != null) {
            closeListener.onAction();
        }
    }

    @Override public final void onPositionChanged(int newPostion) {
        scrollTo(0, newPostion);
    }

    /**
     * Returns false on every path, so children keep receiving the gesture while this method still
     * checks for an upward swipe.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled || !expanded) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchCurrentY = touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchCurrentY = ev.getY();
                collapseIfSwipedUp();

                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return false;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled || !expanded) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchCurrentY = touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchCurrentY = event.getY();
                collapseIfSwipedUp();

                break;
            // ACTION_UP has no break and falls through to the same final check as ACTION_CANCEL.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                touchCurrentY = event.getY();
                collapseIfSwipedUp();

                break;
            default:
                break;
        }

        return false;
    }

    private float touchStartY;

    private float touchCurrentY;

    /**
     * Measured in raw pixels and not scaled by density.
     */
    private static final int swipeThresholdPx = 20;

    private void collapseIfSwipedUp() {
        // deltaY is positive when the finger moved up: a start of 300 and a current position of
        // 275 give 25, which reaches the threshold and collapses. Downward swipes trigger nothing.
        int deltaY = (int) (touchStartY - touchCurrentY);
        if (Math.abs(deltaY) >= swipeThresholdPx) {
            if (deltaY > 0) {
                collapse();
            }
        }
    }

    public final void setCloseListener(ActionListener closeListener) {
        this.closeListener = closeListener;
    }
}
