/*
 * Requests the nearby list with optional location and distance, parsed by NearbyResponse.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

public final class NearbyRequest extends LocationListRequest {
	
	@Override
	protected final BaseResponse createResponse() {
		return new NearbyResponse();
	}
}
