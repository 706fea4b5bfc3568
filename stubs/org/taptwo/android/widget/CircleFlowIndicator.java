/*
 * Stand-in for CircleFlowIndicator of the taptwo android-widgets library
 * (org.taptwo.android.widget), which no registry serves. A small working replacement: a row of
 * circles, one per distinct item of the bound ViewFlow, the current one drawn in the active
 * colour. XML attributes (R.styleable.CircleFlowIndicator): activeColor, inactiveColor, radius,
 * activeRadius, circleSeparation (centre to centre), centered, activeType and inactiveType
 * (0 stroke, 1 fill).
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cynelia.R;

/**
 * Draws one circle per realCount item of the bound ViewFlow and fills the current one with the
 * active paint.
 */
public class CircleFlowIndicator extends View {

	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float activeRadius;
	private final float circleSeparation;
	private final boolean centered;

	private ViewFlow viewFlow;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * dp);
		activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
		circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
				2 * Math.max(radius, activeRadius) + 4 * dp);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, true);
		setUpPaint(activePaint, a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xffffffff),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL), dp);
		setUpPaint(inactivePaint, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x88ffffff),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_FILL), dp);
		a.recycle();
	}

	private static void setUpPaint(Paint paint, int color, int type, float dp) {
		paint.setColor(color);
		paint.setStyle(type == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		paint.setStrokeWidth(dp);
	}

	/** Called by ViewFlow when this indicator is bound to it. */
	void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		requestLayout();
		invalidate();
	}

	private int circleCount() {
		return viewFlow == null ? 0 : viewFlow.realCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wantedWidth = (int) (circleCount() * circleSeparation) + getPaddingLeft() + getPaddingRight();
		int wantedHeight = (int) (2 * Math.max(radius, activeRadius) + 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = circleCount();
		if (count == 0) {
			return;
		}
		float rowWidth = count * circleSeparation;
		float left = getPaddingLeft();
		if (centered) {
			left += (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		}
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The active circle jumps from item to item here, while the taptwo indicator slides it
		// along as the flow reports each scroll.
		int current = viewFlow.realPosition();
		for (int i = 0; i < count; i++) {
			float cx = left + circleSeparation * i + circleSeparation / 2;
			if (i == current) {
				canvas.drawCircle(cx, cy, activeRadius, activePaint);
			} else {
				canvas.drawCircle(cx, cy, radius, inactivePaint);
			}
		}
	}
}
