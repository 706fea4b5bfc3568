/*
 * Draws a vertical picker: a private LinearLayout holding one TextView per string is built and
 * measured in onMeasure, laid out in onLayout, and painted by hand in onDraw, shifted by
 * scrollOffset plus centerOffset. Dragging changes scrollOffset within bounds that are computed
 * while measuring. Lifting the finger records the nearest item as selected and posts a
 * ScrollAnimator on the shared handler toward that item's whole-item offset. Fading gradients and
 * two divider lines are painted over the text to mark a one-item highlight band in the middle of
 * the view. Touch handling needs the view to have been measured first, because the item height is
 * read from the first measured child.
 */
package com.cynelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScrollSelectView extends View {

    /**
     * fadeStartColor is used at the top and bottom edges of the view and fadeEndColor beside the
     * highlight band, so each outer strip shades from one to the other.
     */
    private int fadeEndColor = 0x33FFFFFF;

    private int fadeStartColor = 0xEEFFFFFF;

    private Paint gradientPaint;

    private Paint linePaint;

    /**
     * Number of rows the view asks for when the parent does not fix its height; the requested
     * height is the first item's height times this count.
     */
    private int visibleCount = 5;

    /**
     * Bound to the looper of the thread that constructs the view; each snap removes the previous
     * ScrollAnimator from it before posting a new one.
     */
    private Handler handler = new Handler();

    /**
     * Current drag position in pixels, visible to the package; scrollBy keeps it between
     * minScrollOffset and maxScrollOffset, while setScrollOffset writes it without bounds.
     */
    int scrollOffset;

    private LinearGradient topGradient;

    private LinearGradient bottomGradient;

    /**
     * Never added as a child of this view; this class measures, lays out and draws it directly.
     */
    private LinearLayout contentLayout;

    /**
     * Set when a snap starts, before its animation has finished.
     */
    private int selectedIndex = 0;

    private ScrollAnimator scroller;

    /**
     * Vertical translation added to scrollOffset in onDraw; its value is derived from the item
     * count and height in onMeasure.
     */
    private int centerOffset;

    private int minScrollOffset;

    private int maxScrollOffset;

    private int highlightTop;

    private int highlightBottom;

    private float lastTouchY;

    private String[] items = {
            "请选择退款原因", "卖家不想发货", "卖家同意取消交易", "未按约定时间发货", "我不想要了", "其他"
    };

    /**
     * Zero means the height has not been read yet; getItemHeight fills it from the first child and
     * keeps it from then on.
     */
    private int cachedItemHeight = 0;

    public ScrollSelectView(Context context) {
        super(context);
        initPaints();
    }

    public ScrollSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ScrollSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Every constructor calls this; gradientPaint gets its shader separately for each strip in
     * onDraw, so only its fill style is set here.
     */
    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(0xFFE3E3E3);
        linePaint.setStrokeWidth(2f);
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                // The difference is truncated to whole pixels. A move under one pixel gives 0 and
                // leaves lastTouchY unchanged, so it adds to the next move: 0.6 followed by
                // another 0.6 becomes a single step of 1.
                float dy = (int) (event.getY() - lastTouchY);
                if (dy != 0f) {
                    scrollBy(dy);
                    lastTouchY = event.getY();
                }

                break;
            case MotionEvent.ACTION_UP:
                // A release snaps. ACTION_CANCEL snaps the same way.
                snapToNearestItem();
                break;

            case MotionEvent.ACTION_CANCEL:
                snapToNearestItem();
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    /**
     * Moves the content by dy pixels and clamps it to the bounds set in onMeasure, so a drag past
     * either end stops at the bound.
     */
    private void scrollBy(float dy) {
        scrollOffset += (int) dy;

        if (scrollOffset < minScrollOffset) {
            scrollOffset = minScrollOffset;
        } else if (scrollOffset > maxScrollOffset) {
            scrollOffset = maxScrollOffset;
        }

        invalidate();
    }

    /**
     * Rounds -scrollOffset divided by the item height to the nearest whole item. Integer division
     * truncates toward zero, so positive offsets give 0 or a negative number, which the clamp
     * below turns into 0.
     */
    private void snapToNearestItem() {
        // This local holds the item height in pixels, not an index.
        int index = getItemHeight();
        // With a 40 px item height and scrollOffset -70: (70 + 20) / 40 = 2, so the target offset
        // is -80; with scrollOffset 70, (-70 + 20) / 40 = -1, which is clamped to 0.
        int selectIndex = (-scrollOffset + index / 2) / index;

        if (selectIndex < 0) {
            selectIndex = 0;
        } else if (selectIndex > this.items.length - 1) {
            selectIndex = this.items.length - 1;
        }

        int fromOffset = scrollOffset;
        int toOffset = -(selectIndex * index);
        // Removing the queued runnable stops an earlier snap still waiting on the handler from
        // running alongside the new one.
        if (scroller != null) {
            handler.removeCallbacks(scroller);
        }
        scroller = new ScrollAnimator(this, fromOffset, toOffset, handler);
        scroller.setListener(new ScrollSelectViewListener(this));
        handler.post(scroller);

        // Recorded at once, so getSelectedIndex already reports the target while the animation is
        // still running.
        this.selectedIndex= selectIndex;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The content layout is created on the first measure. populateItems adds TextViews only
        // while the layout is empty, so later measures reuse the same views, and setItems shows
        // new strings only if it is called before the first measure.
        if (contentLayout == null) {
            contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER);
        }

        populateItems();

        ViewGroup.LayoutParams itemLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(itemLayoutParams);

        int contentWidth;
        int contentHeight;
        // The first pass measures the rows with no width limit to learn their natural width.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        contentLayout.measure(childWidthSpec, childHeightSpec);

        contentWidth = contentLayout.getMeasuredWidth();

        if (widthMode != MeasureSpec.EXACTLY) {
            int desiredWidth = Math.max(contentWidth, getSuggestedMinimumWidth());

            // Under AT_MOST with a limit smaller than the content, the parent's limit is kept;
            // otherwise the view takes the larger of the content width and the suggested minimum.
            if (widthMode != MeasureSpec.AT_MOST || widthSize >= desiredWidth) {
                widthSize = desiredWidth;
            }
        }

        // The second pass fixes the content to the final width, so the centred gravity centres
        // each row within that width.
        childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentLayout.measure(childWidthSpec, childHeightSpec);

        if (heightMode != MeasureSpec.EXACTLY) {
            // Example: a 40 px first row with visibleCount 5 asks for 200 px; under an AT_MOST
            // limit of 150 the height becomes 150.
            contentHeight = contentLayout.getChildAt(0).getMeasuredHeight() * visibleCount;
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(contentHeight, heightSize);
            } else {
                heightSize = contentHeight;
            }
        }

        // For six 40 px items: centerOffset = 120 - 20 = 100 and totalHeight = 240, so
        // minScrollOffset = -340 and maxScrollOffset = 140.
        int itemHeight = getItemHeight();
        int halfSize = items.length * itemHeight / 2;
        centerOffset = halfSize - itemHeight / 2;
        int totalHeight = items.length * itemHeight;
        minScrollOffset = -totalHeight - centerOffset;
        maxScrollOffset = totalHeight - centerOffset;

        int singleItemHeight = getItemHeight();

        // The band is one item high and centred vertically: a 200 px view with 40 px items places
        // it from 80 to 120.
        highlightTop = (heightSize - singleItemHeight) / 2;
        highlightBottom = highlightTop + singleItemHeight;

        // The gradients are rebuilt on every measure because their end points depend on the band
        // position and the view height.
        topGradient = new LinearGradient(0, 0, 0, highlightTop, fadeStartColor, fadeEndColor,
                Shader.TileMode.MIRROR);
        bottomGradient =
                new LinearGradient(0, highlightBottom, 0, heightSize, fadeEndColor, fadeStartColor,
                        Shader.TileMode.MIRROR);
        setMeasuredDimension(widthSize, heightSize);
    }

    private int measureContentWidth(int widthSize, int widthMode) {
        int childWidthSpec;
        int childHeightSpec;ViewGroup.LayoutParams itemLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(itemLayoutParams);

        int contentWidth;

        childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);
        childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        contentLayout.measure(childWidthSpec, childHeightSpec);

        contentWidth = contentLayout.getMeasuredWidth();

        if (widthMode != MeasureSpec.EXACTLY) {
            int desiredWidth = Math.max(contentWidth, getSuggestedMinimumWidth());

            if (widthMode != MeasureSpec.AT_MOST || widthSize >= desiredWidth) {
                widthSize = desiredWidth;
            }
        }

        childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentLayout.measure(childWidthSpec, childHeightSpec);

        return widthSize;
    }

    private int measureContentHeight(int heightSize, int heightMode) {
        if (heightMode != MeasureSpec.EXACTLY) {
            int contentHeight = contentLayout.getChildAt(0).getMeasuredHeight() * visibleCount;
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(contentHeight, heightSize);
            } else {
                heightSize = contentHeight;
            }
        }
        return heightSize;
    }

    private void updateScrollBounds() {
        int itemHeight = getItemHeight();
        int halfSize = items.length * itemHeight / 2;
        centerOffset = halfSize - itemHeight / 2;
        int totalHeight = items.length * itemHeight;
        minScrollOffset = -totalHeight - centerOffset;
        maxScrollOffset = totalHeight - centerOffset;
    }

    private void updateGradients(int heightSize) {
        int singleItemHeight = getItemHeight();

        highlightTop = (heightSize - singleItemHeight) / 2;
        highlightBottom = highlightTop + singleItemHeight;

        topGradient = new LinearGradient(0, 0, 0, highlightTop, fadeStartColor, fadeEndColor,
                Shader.TileMode.MIRROR);
        bottomGradient =
                new LinearGradient(0, highlightBottom, 0, heightSize, fadeEndColor, fadeStartColor,
                        Shader.TileMode.MIRROR);
    }

    private int getVisibleHeight() {
        return contentLayout.getChildAt(0).getMeasuredHeight() * visibleCount;
    }

    /**
     * Reads child 0 only, so every row is treated as being as tall as the first. A measured height
     * of 0 is not cached and is read again on the next call. This needs contentLayout to exist,
     * and onMeasure creates it.
     */
    private int getItemHeight() {
        if (this.cachedItemHeight != 0) {
            return this.cachedItemHeight;
        }

        this.cachedItemHeight = contentLayout.getChildAt(0).getMeasuredHeight();
        return cachedItemHeight;
    }

    private void ensureContentLayout() {
        if (contentLayout == null) {
            contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER);
        }
        populateItems();
    }

    private void createContentLayout() {
        if (contentLayout == null) {
            contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Returns straight away once the layout has children, so the item views are created only once
     * for each layout.
     */
    private void populateItems() {
        int childCount = this.contentLayout.getChildCount();
        if (childCount != 0) {
            return;
        }

        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            TextView item = (TextView) createItemView(i);
            contentLayout.addView(item);
        }
    }

    private int getItemCount() {
        return this.items.length;
    }

    /**
     * Each row is a wrap-content TextView at text size 20 sp with 5 px padding above and below;
     * these values set the item height that drives scrolling and the band.
     */
    private View createItemView(int index) {
        TextView item = new TextView(getContext());
        ViewGroup.LayoutParams itemLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        item.setLayoutParams(itemLayoutParams);
        item.setTextSize(20);
        item.setPadding(0, 5, 0, 5);
        item.setText(items[index]);
        item.setTextColor(0xFF5C5C5C);

        return item;
    }

    /**
     * Gives the content the whole view as its bounds; the LinearLayout's centred gravity positions
     * the rows inside them, and onDraw adds the scroll translation on top.
     */
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        contentLayout.layout(0, 0, right - left, bottom - top);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The save and restore pair limits the scroll translation to the text, so the overlays and
        // lines that follow are drawn in view coordinates.
        canvas.save();
        canvas.translate(0, scrollOffset + centerOffset);
        contentLayout.draw(canvas);
        canvas.restore();
        
        // 在contentLayout上绘制顺序文字后，在其上添加一个渐隐的遮盖。
        gradientPaint.setShader(topGradient);
        canvas.drawRect(0, 0, getWidth(), highlightTop, gradientPaint);
        gradientPaint.setShader(bottomGradient);
        canvas.drawRect(0, highlightBottom, getWidth(), getHeight(), gradientPaint);
        
        // The lines are drawn last so they sit above the gradients at the band edges.
        canvas.drawLine(0, highlightTop, getWidth(), highlightTop, linePaint);
        canvas.drawLine(0, highlightBottom, getWidth(), highlightBottom, linePaint);

    }

    private void drawContent(Canvas canvas) {
        canvas.save();
        canvas.translate(0, scrollOffset + centerOffset);
        contentLayout.draw(canvas);
        canvas.restore();
    }
    
    /**
     * Replaces only the array; TextViews already created are not rebuilt, and later snaps clamp
     * against the new length.
     */
    public final void setItems(String[] items) {
        this.items = items;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    private String getSelectedItem() {
        return items[selectedIndex];
    }

    private void animateScrollTo(int offset) {
        if (scroller != null) {
            handler.removeCallbacks(scroller);
        }
        scroller = new ScrollAnimator(this, scrollOffset, offset, handler);
        scroller.setListener(new ScrollSelectViewListener(this));
        handler.post(scroller);
    }

    /**
     * Visible to the package; moves the content without clamping and requests a redraw.
     */
    void setScrollOffset(int offset) {
        this.scrollOffset = offset;
        invalidate();
    }
}
