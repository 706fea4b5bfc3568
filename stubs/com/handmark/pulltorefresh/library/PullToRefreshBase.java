/*
 * Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library, 1.x API with
 * a no-arg OnRefreshListener), which no registry serves as a jar. A small working replacement: a
 * vertical LinearLayout holding a header, the refreshable view and a footer. Dragging past the
 * refreshable view's start (or end) shows the header (or footer); releasing it far enough fires
 * OnRefreshListener.onRefresh(), and onRefreshComplete() hides it again.
 * XML attributes (R.styleable.PullToRefresh): ptrMode (0 disabled, 1 pull from start (default),
 * 2 pull from end, 3 both), ptrAdapterViewBackground, ptrHeaderBackground, ptrHeaderTextColor,
 * ptrHeaderSubTextColor, ptrShowIndicator, ptrDrawable.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelia.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Receives a finished pull. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	static final int MODE_DISABLED = 0;
	static final int MODE_PULL_FROM_START = 1;
	static final int MODE_PULL_FROM_END = 2;
	static final int MODE_BOTH = 3;

	private static final String LABEL_PULL = "下拉刷新";
	private static final String LABEL_RELEASE = "松开刷新";
	private static final String LABEL_REFRESHING = "正在刷新…";
	/** Pull distance is divided by this, so the header moves slower than the finger. */
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private final int mode;
	private final int touchSlop;
	private final int triggerDistance;

	private OnRefreshListener onRefreshListener;
	private boolean refreshing = false;
	private boolean beingDragged = false;
	/** 1 while pulling from the start, -1 while pulling from the end, 0 otherwise. */
	private int pullDirection = 0;
	private float initialY;
	private float lastY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mode = a.getInt(R.styleable.PullToRefresh_ptrMode, MODE_PULL_FROM_START);
		refreshableView = createRefreshableView(context, attrs);
		if (a.hasValue(R.styleable.PullToRefresh_ptrAdapterViewBackground)) {
			refreshableView.setBackground(a.getDrawable(R.styleable.PullToRefresh_ptrAdapterViewBackground));
		}
		headerView = createLoadingView(context, a);
		footerView = createLoadingView(context, a);
		a.recycle();

		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createLoadingView(Context context, TypedArray a) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setText(LABEL_PULL);
		if (a.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
			view.setBackground(a.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground));
		}
		if (a.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
			ColorStateList color = a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
			if (color != null) {
				view.setTextColor(color);
			}
		}
		if (a.getBoolean(R.styleable.PullToRefresh_ptrShowIndicator, false)
				&& a.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
			Drawable drawable = a.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
			view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		return view;
	}

	/** Builds the wrapped view (a ListView for PullToRefreshListView). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its first line, so a downward pull may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the wrapped view shows its last line, so an upward pull may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** Ends a refresh started by a pull: hides the header and footer again. */
	public final void onRefreshComplete() {
		refreshing = false;
		pullDirection = 0;
		setLoadingHeight(headerView, 0);
		setLoadingHeight(footerView, 0);
		headerView.setText(LABEL_PULL);
		footerView.setText(LABEL_PULL);
	}

	private boolean canPullFromStart() {
		return (mode & MODE_PULL_FROM_START) != 0 && isReadyForPullStart();
	}

	private boolean canPullFromEnd() {
		return (mode & MODE_PULL_FROM_END) != 0 && isReadyForPullEnd();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == MODE_DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - initialY;
			if (dy > touchSlop && canPullFromStart()) {
				pullDirection = 1;
				beingDragged = true;
			} else if (dy < -touchSlop && canPullFromEnd()) {
				pullDirection = -1;
				beingDragged = true;
			}
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		default:
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == MODE_DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			return canPullFromStart() || canPullFromEnd();
		case MotionEvent.ACTION_MOVE:
			lastY = event.getY();
			if (!beingDragged) {
				float dy = lastY - initialY;
				if (dy > touchSlop && canPullFromStart()) {
					pullDirection = 1;
					beingDragged = true;
				} else if (dy < -touchSlop && canPullFromEnd()) {
					pullDirection = -1;
					beingDragged = true;
				}
			}
			if (beingDragged) {
				updatePull();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				finishPull(event.getActionMasked() == MotionEvent.ACTION_UP);
				return true;
			}
			return false;
		default:
			return beingDragged;
		}
	}

	private int pullDistance() {
		float distance = (lastY - initialY) * pullDirection / FRICTION;
		return distance > 0 ? (int) distance : 0;
	}

	private TextView pullingView() {
		return pullDirection > 0 ? headerView : footerView;
	}

	private void updatePull() {
		int distance = pullDistance();
		TextView view = pullingView();
		setLoadingHeight(view, distance);
		view.setText(distance >= triggerDistance ? LABEL_RELEASE : LABEL_PULL);
	}

	private void finishPull(boolean released) {
		TextView view = pullingView();
		if (released && pullDistance() >= triggerDistance) {
			refreshing = true;
			setLoadingHeight(view, triggerDistance);
			view.setText(LABEL_REFRESHING);
			if (onRefreshListener != null) {
				onRefreshListener.onRefresh();
			}
		} else {
			pullDirection = 0;
			setLoadingHeight(view, 0);
			view.setText(LABEL_PULL);
		}
	}

	private static void setLoadingHeight(View view, int height) {
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		if (params.height != height) {
			params.height = height;
			view.setLayoutParams(params);
		}
	}
}
