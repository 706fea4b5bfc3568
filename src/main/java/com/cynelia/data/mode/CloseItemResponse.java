/*
 * Response type created by CloseItemRequest, adding nothing to BaseResponse.
 */
package com.cynelia.data.mode;

public final class CloseItemResponse extends BaseResponse {
}
