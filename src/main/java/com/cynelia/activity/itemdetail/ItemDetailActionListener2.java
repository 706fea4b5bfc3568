package com.cynelia.activity.itemdetail;

/**
 * @description 商品详情操作回调监听器
 */
public interface ItemDetailActionListener2 {
	/**
	 * 点击第一个操作
	 */
	public void onFirstAction();

	/**
	 * 点击第二个操作
	 */
	public void onSecondAction();

	/**
	 * 点击第三个操作
	 */
	public void onThirdAction();

}
