package com.cynelia.activity.itemdetail;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * @description  物品评估取消监听器
 */
final class TextCancelListener implements DialogInterface.OnCancelListener {
	/** 商品详情页面 */
	final ItemDetailActivity activity;

	/** 物品文本 */
	private final TextView textView;

	/**
	 * Default Constructor for TextCancelListener
	 * 
	 * @param itemDetailActivity
	 * @param tv
	 */
	TextCancelListener(ItemDetailActivity itemDetailActivity, TextView tv) {
		this.activity = itemDetailActivity;
		this.textView = tv;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// A dialog cancel only clears the selection. Unlike the evaluation cancel path,
		// cancelWorth is not called.
		activity.setWorthSelected(textView, false);
	}
}
