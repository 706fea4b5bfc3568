/*
 * Records a worth or not-worth judgement from the evaluation widget, then clears the selected
 * state of the TextView it was opened for.
 */
package com.cynelia.activity.itemdetail;

import android.widget.TextView;

import com.cynelia.widget.EvaluationListener;

/**
 * @description  物品评估开关监听器
 */
final class TextToggleListener implements EvaluationListener {
	/** 商品详情页面 */
	final ItemDetailActivity activity;

	/** 物品文本 */
	private final TextView textView;

	/**
	 * Default Constructor for TextToggleListener
	 * 
	 * @param itemDetailActivity
	 * @param tv
	 */
	TextToggleListener(ItemDetailActivity itemDetailActivity, TextView tv) {
		this.activity = itemDetailActivity;
		this.textView = tv;
	}

	@Override
	public final void onConfirm() {
		activity.markWorth();
		// The selection is cleared after either choice, so the text does not stay selected.
		activity.setWorthSelected(textView, false);
	}

	@Override
	public final void onCancel() {
		activity.markNotWorth();
		activity.setWorthSelected(textView, false);
	}
}
