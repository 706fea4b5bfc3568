package com.cynelia.activity.itemdetail;

import com.cynelia.widget.OptionListener;

/**
 * 商品详情页选择监听器
 */
final class ItemDetailOptionListener implements OptionListener {
	/** 商品详情页面 */
	final ItemDetailActivity activity;

	/** 选择第三项时是否显示分享选择器 */
	private final boolean flag;

	/**
	 * Default Constructor for ItemDetailOptionListener
	 * 
	 * @param itemDetailActivity
	 * @param flag
	 */
	ItemDetailOptionListener(ItemDetailActivity itemDetailActivity, boolean flag) {
		this.activity = itemDetailActivity;
		this.flag = flag;
	}

	@Override
	public final void onOptionSelected(int itemIdx) {
		switch (itemIdx) {
			case 0:
				activity.showShareMenu();
				break;

			case 1:
				activity.bindSnsAccount();
				break;

			// The third option depends on flag: the share chooser when true, otherwise the share
			// menu.
			case 2:
				if (flag) {
					activity.shareDeal();
				} else {
					activity.openShareMenu();
				}
				break;

			default:
				break;
		}
	}
}
