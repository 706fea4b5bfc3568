package com.cynelia.data.mode;

/**
 * Reply type that ModifyItemRequest.createResponse creates.
 */
public final class ModifyItemResponse extends BaseResponse {
}
