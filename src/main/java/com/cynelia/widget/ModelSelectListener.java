/*
 * A callback that is handed a selected PromotionItem.
 */
package com.cynelia.widget;

import com.cynelia.data.mode.PromotionItem;

public abstract interface ModelSelectListener {
	public abstract void onModelSelected(PromotionItem item);
}
