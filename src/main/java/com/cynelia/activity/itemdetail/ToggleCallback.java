package com.cynelia.activity.itemdetail;

/**
 * 点击可开关的监听器
 */
public interface ToggleCallback {
	/**
	 * 触发开关
	 * 
	 * @param fired
	 */
	public void onToggle(boolean fired);
}
