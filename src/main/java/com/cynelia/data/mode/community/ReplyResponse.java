/*
 * Response type for replies; it adds nothing to BaseResponse.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

public final class ReplyResponse extends BaseResponse {
    
}
