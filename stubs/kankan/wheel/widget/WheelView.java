/*
 * Stand-in for android-wheel's WheelView (kankan.wheel.widget), which no registry serves. A small
 * working replacement: a vertical wheel of text items drawn from a WheelViewAdapter, with the
 * current item in the middle between two lines. A drag or fling turns it and it settles on the
 * nearest item. Changing listeners hear every change of the current item (from a drag or from
 * setCurrentItem); scrolling listeners hear when a drag starts and when the wheel has settled.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int DEFAULT_TEXT_SIZE_SP = 24;
	private static final int COLOR_CURRENT = 0xff111111;
	private static final int COLOR_OTHER = 0xff888888;
	private static final int COLOR_LINE = 0xffcccccc;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private WheelViewAdapter viewAdapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem = 0;
	/** Turn of the wheel in pixels: item i is centred when scrollPosition == i * itemHeight. */
	private float scrollPosition = 0;
	private boolean scrolling = false;
	private boolean settling = false;
	private boolean touching = false;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				setScrollPosition(scrollPosition + distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				scroller.forceFinished(true);
				scroller.fling(0, (int) scrollPosition, 0, (int) -velocityY, 0, 0, 0, maxPosition());
				settling = false;
				postInvalidateOnAnimation();
				return true;
			}
		});
		linePaint.setColor(COLOR_LINE);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				context.getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		scroller.forceFinished(true);
		scrollPosition = currentItem * getItemHeight();
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Turns the wheel to index; the changing listeners hear it when the item changes. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		scrollPosition = index * getItemHeight();
		changeCurrentItem(index);
		invalidate();
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private float textSizePx() {
		int sp = viewAdapter == null ? DEFAULT_TEXT_SIZE_SP : viewAdapter.getTextSize();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	/**
	 * Item height here is twice the text size in pixels, and at least 1; android-wheel instead
	 * takes it from the height of its laid-out item views. At 24 sp on a density-2 screen the text
	 * is 48 px, so each row is 96 px.
	 */
	private int getItemHeight() {
		return Math.max(1, (int) (textSizePx() * 2));
	}

	private int maxPosition() {
		return Math.max(0, (itemsCount() - 1) * getItemHeight());
	}

	private void changeCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private void setScrollPosition(float position) {
		scrollPosition = Math.max(0, Math.min(maxPosition(), position));
		if (itemsCount() > 0) {
			changeCurrentItem(Math.round(scrollPosition / getItemHeight()));
		}
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Moves the wheel onto the nearest item; the scroll ends when it gets there. */
	private void settle() {
		int target = currentItem * getItemHeight();
		settling = true;
		if ((int) scrollPosition != target) {
			scroller.startScroll(0, (int) scrollPosition, 0, target - (int) scrollPosition, 200);
			postInvalidateOnAnimation();
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		settling = false;
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setScrollPosition(scroller.getCurrY());
			postInvalidateOnAnimation();
		} else if (scrolling && !touching) {
			if (settling) {
				finishScrolling();
			} else {
				settle();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			settling = false;
			scroller.forceFinished(true);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			if (scrolling && scroller.isFinished()) {
				settle();
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(textSizePx());
		int wanted = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int height = resolveSize(wanted, heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		textPaint.setTextSize(textSizePx());
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2f;
		int count = itemsCount();
		int first = Math.max(0, (int) ((scrollPosition - centerY) / itemHeight) - 1);
		int last = Math.min(count - 1, (int) ((scrollPosition + centerY) / itemHeight) + 1);
		for (int i = first; i <= last; i++) {
			CharSequence text = viewAdapter.getItemText(i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight - scrollPosition;
			textPaint.setColor(i == currentItem ? COLOR_CURRENT : COLOR_OTHER);
			canvas.drawText(text, 0, text.length(), centerX, y + textOffset, textPaint);
		}
		// Only two thin lines mark the centre row here, where android-wheel paints a centre
		// drawable with top and bottom shadows.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}
}
