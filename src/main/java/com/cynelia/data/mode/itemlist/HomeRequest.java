/*
 * Requests the home list with optional location. setDistance is overridden to do nothing, so no
 * Distance key is ever sent.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

/**
 * 首页请求
 * 
 */
public final class HomeRequest extends LocationListRequest {

	/**
	 * 首页不用设置距离
	 * 
	 * @param distance
	 *            对应请求参数Distance
	 */
	@Override
	public final void setDistance(int distance) {
	};

	/**
	 * 返回首页应答对象
	 * 
	 */
	@Override
	protected final BaseResponse createResponse() {
		return new HomeResponse();
	}
}
