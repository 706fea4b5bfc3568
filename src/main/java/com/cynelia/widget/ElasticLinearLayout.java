/*
 * A vertical layout that follows vertical drags by scrolling its content by half the finger's
 * travel. On release it springs back to 0 through an ElasticScroller posted to its Handler. Drags
 * are tracked both while events pass on to children and when events reach the layout itself, and
 * both paths share startY and lastY.
 */
package com.cynelia.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可以上下弹动的LinearLayout。
 *
 */
public class ElasticLinearLayout extends LinearLayout {
    public static final int DRAG_DIVISOR = 2;
    private float startY, lastY;
    private ElasticScroller scrollAnimator;

    private final String label = "elastic";

    private void setVertical() {
        this.setOrientation(VERTICAL);
    }

    private static void logDebug(String text) {
    }

    public ElasticLinearLayout(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        setVertical();
    }

    public ElasticLinearLayout(Context context) {
        super(context);
        setVertical();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = lastY = evt.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = evt.getY();
                // The cast happens before the division, so a 100.6px upward drag gives 100 / 2 =
                // 50 and the content moves up 50. A -3 drag gives -1.
                scrollToOffset((int) (startY - lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP springs back on this path, while onTouchEvent also handles
                // ACTION_CANCEL.
                springBack(0);
                break;
            default:
                break;
        }
        // Returning false leaves the gesture with the children while the layout still scrolls.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = lastY = evt.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = evt.getY();
                scrollToOffset((int) (startY - lastY) / 2);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                springBack(0);
                break;
            default:
                break;
        }
        // Consuming every event, including DOWN, keeps the rest of the gesture coming here.
        return true;
    }

    void scrollToOffset(int offsetY) {
        this.scrollTo(0, offsetY);
    }

    Handler handler = new Handler();

    /**
     * Any running animation is stopped first so that two cannot move the scroll at once. Nothing
     * is posted when the layout is already at 0.
     */
    private void springBack(int threshold) {
        if (scrollAnimator != null) {
            scrollAnimator.stop();
        }
        if (this.getScrollY() != 0) {
            int startY = this.getScrollY();
            scrollAnimator = new ElasticScroller(this, startY, 0);
            handler.post(scrollAnimator);
        }

    }
}
