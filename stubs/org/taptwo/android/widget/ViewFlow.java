/*
 * Stand-in for ViewFlow of the taptwo android-widgets library (org.taptwo.android.widget, an
 * auto-flowing fork), which no registry serves; the app calls it by its shrunk (ProGuard) names,
 * kept here as the app calls them:
 *   a(CircleFlowIndicator)  the indicator that shows the current item
 *   a(long)                 auto-flow interval in ms
 *   a(h)                    touch listener told when a drag starts and ends
 *   b() / c()               start / stop the auto-flow timer
 * A small working replacement: an AdapterView showing one adapter item at a time across its whole
 * width, keeping `sidebuffer` (XML attribute, default 2) items built on each side. A horizontal
 * drag or fling flips to the next or previous item; when started, the timer flips to the next
 * item every interval and wraps to the first after the last.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import com.cynelia.R;

public class ViewFlow extends AdapterView<Adapter> {

	private static final int DEFAULT_SIDE_BUFFER = 2;
	private static final long DEFAULT_FLOW_INTERVAL = 3000L;
	private static final int SNAP_DURATION_MS = 300;

	private final Scroller scroller;
	private final int touchSlop;
	private final int snapVelocity;
	private final int maxVelocity;
	private final int sideBuffer;
	private final List<View> recycledViews = new ArrayList<View>();

	private Adapter adapter;
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			int count = adapter == null ? 0 : adapter.getCount();
			currentPosition = Math.max(0, Math.min(currentPosition, count - 1));
			reload();
		}

		@Override
		public void onInvalidated() {
			reload();
		}
	};
	/** Adapter position of the item shown. */
	private int currentPosition = 0;
	/** Adapter position of child 0. */
	private int firstPosition = 0;
	/** Child index a running snap ends on, or -1. */
	private int snapIndex = -1;

	private CircleFlowIndicator indicator;
	private h touchListener;

	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging = false;
	private boolean touchStarted = false;

	private long flowInterval = DEFAULT_FLOW_INTERVAL;
	private boolean autoFlow = false;
	private final Runnable flowRunnable = new Runnable() {
		@Override
		public void run() {
			if (autoFlow) {
				if (!dragging && scroller.isFinished() && getWidth() > 0) {
					showNext();
				}
				postDelayed(this, flowInterval);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		sideBuffer = Math.max(1, a.getInt(R.styleable.ViewFlow_sidebuffer, DEFAULT_SIDE_BUFFER));
		a.recycle();
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maxVelocity = configuration.getScaledMaximumFlingVelocity();
		snapVelocity = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400,
				context.getResources().getDisplayMetrics());
	}

	/** Binds the indicator that shows which item is current. */
	public void a(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		if (indicator != null) {
			indicator.setViewFlow(this);
		}
	}

	/** Sets the auto-flow interval, in ms. */
	public void a(long interval) {
		flowInterval = interval;
		if (autoFlow) {
			removeCallbacks(flowRunnable);
			postDelayed(flowRunnable, flowInterval);
		}
	}

	/** Sets the listener told when a drag on this view starts and ends. */
	public void a(h listener) {
		touchListener = listener;
	}

	/** Starts the auto-flow timer. */
	public void b() {
		autoFlow = true;
		removeCallbacks(flowRunnable);
		postDelayed(flowRunnable, flowInterval);
	}

	/** Stops the auto-flow timer. */
	public void c() {
		autoFlow = false;
		removeCallbacks(flowRunnable);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		recycledViews.clear();
		currentPosition = 0;
		scroller.forceFinished(true);
		snapIndex = -1;
		reload();
	}

	@Override
	public View getSelectedView() {
		int index = currentPosition - firstPosition;
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return currentPosition;
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		scroller.forceFinished(true);
		snapIndex = -1;
		currentPosition = Math.max(0, Math.min(position, adapter.getCount() - 1));
		reload();
	}

	/** Number of distinct items: the adapter's real count when it loops its items. */
	int realCount() {
		if (adapter == null) {
			return 0;
		}
		if (adapter instanceof c) {
			return ((c) adapter).a();
		}
		return adapter.getCount();
	}

	/** Index among the distinct items of the item shown. */
	int realPosition() {
		int count = realCount();
		return count > 0 ? currentPosition % count : 0;
	}

	/** Rebuilds the children around currentPosition, reusing the old ones as convert views. */
	private void reload() {
		for (int i = 0; i < getChildCount(); i++) {
			recycledViews.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count > 0) {
			firstPosition = Math.max(0, currentPosition - sideBuffer);
			int last = Math.min(count - 1, currentPosition + sideBuffer);
			for (int position = firstPosition; position <= last; position++) {
				View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
				View child = adapter.getView(position, convertView, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		} else {
			firstPosition = 0;
		}
		recycledViews.clear();
		scrollTo((currentPosition - firstPosition) * getWidth(), 0);
		if (indicator != null) {
			indicator.requestLayout();
			indicator.invalidate();
		}
		requestLayout();
		invalidate();
	}

	private void showNext() {
		int count = adapter == null ? 0 : adapter.getCount();
		if (count < 2) {
			return;
		}
		if (currentPosition + 1 < count) {
			snapTo(currentPosition - firstPosition + 1);
		} else {
			setSelection(0);
		}
	}

	private void snapTo(int index) {
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		snapIndex = index;
		int dx = index * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION_MS);
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		} else if (snapIndex >= 0) {
			int position = firstPosition + snapIndex;
			snapIndex = -1;
			if (position != currentPosition) {
				currentPosition = position;
				reload();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			int tallest = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
				tallest = Math.max(tallest, child.getMeasuredHeight());
			}
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, heightSize) : tallest;
		}
		setMeasuredDimension(width, height);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
		}
		if (scroller.isFinished() && !dragging) {
			scrollTo((currentPosition - firstPosition) * width, 0);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			removeCallbacks(flowRunnable);
			postDelayed(flowRunnable, flowInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(flowRunnable);
		super.onDetachedFromWindow();
	}

	private void startDrag() {
		dragging = true;
		if (touchListener != null) {
			touchStarted = true;
			touchListener.a();
		}
	}

	private void endTouch() {
		dragging = false;
		if (touchStarted) {
			touchStarted = false;
			touchListener.b();
		}
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = event.getY();
			if (!scroller.isFinished()) {
				// A touch during a flip catches the item where it is.
				scroller.abortAnimation();
				startDrag();
			}
			return dragging;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = Math.abs(event.getX() - downX);
				if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
					startDrag();
					lastX = event.getX();
				}
			}
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				return true;
			}
			endTouch();
			return false;
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = event.getY();
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = Math.abs(event.getX() - downX);
				if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
					startDrag();
				}
			}
			if (dragging) {
				int delta = (int) (lastX - event.getX());
				int max = (getChildCount() - 1) * getWidth();
				scrollTo(Math.max(0, Math.min(max, getScrollX() + delta)), 0);
			}
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxVelocity);
				float velocity = velocityTracker.getXVelocity();
				int index = currentPosition - firstPosition;
				int width = Math.max(1, getWidth());
				if (velocity > snapVelocity && index > 0) {
					snapTo(index - 1);
				} else if (velocity < -snapVelocity && index < getChildCount() - 1) {
					snapTo(index + 1);
				} else {
					snapTo((getScrollX() + width / 2) / width);
				}
			}
			endTouch();
			return true;
		default:
			return true;
		}
	}
}
