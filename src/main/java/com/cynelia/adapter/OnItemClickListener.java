/*
 * Callback that receives the PromotionItem behind a tapped banner view.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.PromotionItem;

/**
 * 广告item点击事件
 *
 */
public interface OnItemClickListener{
	
	public void onItemClick(PromotionItem item);
}
