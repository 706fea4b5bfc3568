/*
 * Stand-in for NumericPageIndicator of the page indicator library the app bundles as
 * com.pageindicatorlib, which no registry serves. A small working replacement: a line of text
 * naming the bound ViewPager's current page and page count, updated on each page change.
 * Theme attribute R.attr.numericPageIndicatorStyle gives the default style. XML attributes
 * (R.styleable.NumericPageIndicator): textTemplate ("#i" is replaced by the page
 * number from 1, "#N" by the page count; default "#i / #N"), pageNumberTextColor,
 * pageNumberTextBold.
 */
package com.pageindicatorlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cynelia.R;

public class NumericPageIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final String DEFAULT_TEMPLATE = "#i / #N";

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String textTemplate;

	private ViewPager viewPager;
	private int currentPage;

	public NumericPageIndicator(Context context) {
		this(context, null);
	}

	public NumericPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumericPageIndicator, R.attr.numericPageIndicatorStyle, 0);
		String template = a.getString(R.styleable.NumericPageIndicator_textTemplate);
		textTemplate = template != null ? template : DEFAULT_TEMPLATE;
		textPaint.setColor(a.getColor(R.styleable.NumericPageIndicator_pageNumberTextColor, 0xffffffff));
		boolean bold = a.getBoolean(R.styleable.NumericPageIndicator_pageNumberTextBold, true);
		a.recycle();
		textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics()));
	}

	/** Binds the pager: the indicator shows its current page and follows its page changes. */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		viewPager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	/** Moves the bound pager, and this indicator with it, to a page. */
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			currentPage = item;
		} else {
			viewPager.setCurrentItem(item);
			currentPage = viewPager.getCurrentItem();
		}
		invalidate();
	}

	private int pageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	/** The text shown, e.g. "2 / 5" for the second of five pages. */
	private String getText() {
		return textTemplate.replace("#i", String.valueOf(currentPage + 1)).replace("#N", String.valueOf(pageCount()));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		int wantedWidth = (int) Math.ceil(textPaint.measureText(getText())) + getPaddingLeft() + getPaddingRight();
		int wantedHeight = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null) {
			return;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
				- (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(getText(), cx, cy, textPaint);
	}
}
