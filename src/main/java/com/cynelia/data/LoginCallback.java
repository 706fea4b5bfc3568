package com.cynelia.data;

/**
 * 登录结果回调接口
 */
public interface LoginCallback {

	/**
	 * @param succeeded
	 *            是否登录成功
	 * @param description
	 *            返回的提示信息
	 */
	void onLoginResult(boolean succeeded, String description);
}
