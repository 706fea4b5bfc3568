package com.cynelia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Layout on same horizontal line with exact two children
 */
public class TwoChildHorizontalLinearLayout extends LinearLayout {
	/**
	 * Lays out exactly two children side by side on one line: child 0 on the left, child 1 on the
	 * right.
	 */
	private static final String LOG_TAG = "TwoChildHorizontalLinearLayout";

	public TwoChildHorizontalLinearLayout(Context context) {
		super(context);
	}

	public TwoChildHorizontalLinearLayout(Context context, AttributeSet set) {
		super(context, set);
	}

	@SuppressLint("NewApi")
	public TwoChildHorizontalLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Measures in two passes. The first pass reads each child's desired size: width AT_MOST the
	 * parent size (UNSPECIFIED if the parent sets no limit), height UNSPECIFIED. The second pass
	 * fixes both children EXACTLY. Both children
	 * must exist and carry LinearLayout.LayoutParams, or getChildAt returns null or the cast
	 * fails.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int suggestedWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int suggestedHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int width;
		final int height;
		final View leftChild = getChildAt(0);
		final View rightChild = getChildAt(1);
		int parentSuggestedWidth = suggestedWidth;
		int parentSuggestedHeight = suggestedHeight;

		// First measure children to get their desired size
		// use AT_MOST here in order to get the suggested size of children
		// (UNSPECIFIED when the parent gives no width limit)
		final int firstPassWidthMode = widthMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;
		leftChild.measure(
				MeasureSpec.makeMeasureSpec(parentSuggestedWidth,
						firstPassWidthMode),
				MeasureSpec.makeMeasureSpec(parentSuggestedHeight,
						MeasureSpec.UNSPECIFIED));
		rightChild.measure(
				MeasureSpec.makeMeasureSpec(parentSuggestedWidth,
						firstPassWidthMode),
				MeasureSpec.makeMeasureSpec(parentSuggestedHeight,
						MeasureSpec.UNSPECIFIED));

		int leftSuggestedHeight = leftChild.getMeasuredHeight();
		int rightSuggestedHeight = rightChild.getMeasuredHeight();

		final LinearLayout.LayoutParams leftMP = (LinearLayout.LayoutParams) leftChild
				.getLayoutParams();
		final LinearLayout.LayoutParams rightMP = (LinearLayout.LayoutParams) rightChild
				.getLayoutParams();

		final int leftHeightWithMargin = leftSuggestedHeight
				+ leftMP.bottomMargin + leftMP.topMargin;
		final int rightHeightWithMargin = rightSuggestedHeight
				+ rightMP.bottomMargin + rightMP.topMargin;

		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();
		// Height needed is the taller child plus its vertical margins plus padding. Example:
		// children 40 and 30 tall, margins 4+4 and 0, padding 8+8 gives max(48, 30) + 16 = 64.
		final int maxChildHeightWithPadding = Math.max(leftHeightWithMargin,
				rightHeightWithMargin) + paddingTop + paddingBottom;
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			if (suggestedHeight < maxChildHeightWithPadding) {
				// The suggested height is less than actual height
				height = suggestedHeight;
				// In order to keep children on same horizontal line
				// use actual height as their height value
				if (suggestedHeight < maxChildHeightWithPadding) {
					// Children are capped to the height inside the padding. Example: suggested 50
					// with padding 8+8 caps both children at 34.
					final int actualChildHeight = suggestedHeight - paddingTop
							- paddingBottom;
					if (leftSuggestedHeight > actualChildHeight) {
						// Need to shrink this view
						leftSuggestedHeight = actualChildHeight;
					}
					if (rightSuggestedHeight > actualChildHeight) {
						// Need to shrink this view
						rightSuggestedHeight = actualChildHeight;
					}
				}
			} else {
				// The suggested height is larger than actual height
				height = maxChildHeightWithPadding;
			}
			break;
		case MeasureSpec.EXACTLY:
			height = suggestedHeight;
			// In order to keep children on same horizontal line
			// use actual height as their height value
			if (suggestedHeight < maxChildHeightWithPadding) {
				final int actualChildHeight = suggestedHeight - paddingTop
						- paddingBottom;
				if (leftSuggestedHeight > actualChildHeight) {
					// Need to shrink this view
					leftSuggestedHeight = actualChildHeight;
				}
				if (rightSuggestedHeight > actualChildHeight) {
					// Need to shrink this view
					rightSuggestedHeight = actualChildHeight;
				}
			}
			break;
		case MeasureSpec.UNSPECIFIED:
			height = maxChildHeightWithPadding;
			break;
		default:
			height = suggestedHeight;
			break;
		}

		// Second measure children with new height value
		final int leftSuggestedWidth = leftChild.getMeasuredWidth();
		final int rightSuggestedWidth = rightChild.getMeasuredWidth();
		final int leftWidthWithMargin = leftSuggestedWidth + leftMP.leftMargin
				+ leftMP.rightMargin;
		final int rightWidthWithMargin = rightSuggestedWidth + rightMP.leftMargin
				+ rightMP.rightMargin;
		final int childrenTotalWidth = leftWidthWithMargin
				+ rightWidthWithMargin;
		// Example: left 100 plus margins 5+5, right 60 with no margins, padding 5+5 gives 180.
		final int maxChildWidthWithPadding = childrenTotalWidth
				+ getPaddingLeft() + getPaddingRight();
		int actualLeftChildWidth = leftSuggestedWidth;
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			if (suggestedWidth < maxChildWidthWithPadding) {
				// The suggested width is less than actual width
				width = suggestedWidth;
				if (suggestedWidth < maxChildWidthWithPadding) {
					// Only leftChild needs shrink
					actualLeftChildWidth = suggestedWidth - rightWidthWithMargin
							- leftMP.leftMargin - leftMP.rightMargin
							- getPaddingLeft() - getPaddingRight();
					// Clamped so that a negative width never reaches the measure spec.
					if (actualLeftChildWidth < 0) {
						actualLeftChildWidth = 0;
						// This means suggested width is too small
						Log.e(LOG_TAG, "AT_MOST: Child width wrong");
					}
				}
			} else {
				// The suggested width is larger than actual width
				// here we use desired width as width value
				width = maxChildWidthWithPadding;
			}
			break;
		case MeasureSpec.EXACTLY:
			width = suggestedWidth;
			if (suggestedWidth < maxChildWidthWithPadding) {
				// In order to fix the width of view
				// we need to make leftChild shrink
				actualLeftChildWidth = suggestedWidth - rightWidthWithMargin
						- leftMP.leftMargin - leftMP.rightMargin
						- getPaddingLeft() - getPaddingRight();
				if (actualLeftChildWidth < 0) {
					actualLeftChildWidth = 0;
					// This means suggested width is too small
					Log.e(LOG_TAG, "EXACTLY: Child width wrong");
				}
			}
			break;
		case MeasureSpec.UNSPECIFIED:
			width = maxChildWidthWithPadding;
			break;
		default:
			width = suggestedWidth;
			break;
		}
		// Both children are fixed EXACTLY here, so onLayout can treat the measured sizes as final.
		leftChild.measure(
				MeasureSpec.makeMeasureSpec(actualLeftChildWidth,
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(leftSuggestedHeight,
						MeasureSpec.EXACTLY));
		rightChild.measure(
				MeasureSpec.makeMeasureSpec(rightSuggestedWidth,
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(rightSuggestedHeight,
						MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	/**
	 * Each child is centered vertically in the height inside the padding, then shifted by half its
	 * top margin minus its bottom margin. Example: inner height 48, child 30, no margins gives
	 * paddingTop + 9.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Top offset has included Padding Top
		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();
		final int height = b - t - paddingTop - paddingBottom;

		final View leftChild = getChildAt(0);
		final LinearLayout.LayoutParams leftMP = (LinearLayout.LayoutParams) leftChild
				.getLayoutParams();
		final int leftMarginLeft = leftMP.leftMargin;
		final int leftMarginRight = leftMP.rightMargin;
		final int leftMarginTop = leftMP.topMargin;
		final int leftMarginBottom = leftMP.bottomMargin;

		final int leftChildLeft = paddingLeft + leftMarginLeft;
		final int leftChildWidth = leftChild.getMeasuredWidth();
		final int leftChildRight = leftChildLeft + leftChildWidth;
		final int leftChildHeight = leftChild.getMeasuredHeight();
		final int leftChildTop = paddingTop + (height - leftChildHeight
				+ leftMarginTop - leftMarginBottom) / 2;
		final int leftChildBottom = leftChildTop + leftChildHeight;
		leftChild.layout(leftChildLeft, leftChildTop, leftChildRight,
				leftChildBottom);

		final View rightChild = getChildAt(1);
		final LinearLayout.LayoutParams rightMP = (LinearLayout.LayoutParams) rightChild
				.getLayoutParams();
		final int rightMarginLeft = rightMP.leftMargin;
		final int rightMarginTop = rightMP.topMargin;
		final int rightMarginBottom = rightMP.bottomMargin;

		// The right child starts after the left child's right margin plus its own left margin.
		final int rightChildLeft = leftChildRight + rightMarginLeft
				+ leftMarginRight;
		final int rightChildWidth = rightChild.getMeasuredWidth();
		final int rightChildRight = rightChildLeft + rightChildWidth;
		final int rightChildHeight = rightChild.getMeasuredHeight();
		final int rightChildTop = paddingTop + (height - rightChildHeight
				+ rightMarginTop - rightMarginBottom) / 2;
		final int rightChildBottom = rightChildTop + rightChildHeight;
		rightChild.layout(rightChildLeft, rightChildTop, rightChildRight,
				rightChildBottom);
	}
}
