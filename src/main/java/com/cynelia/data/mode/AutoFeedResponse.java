/*
 * Response type for the auto-feed setting request; it adds nothing to BaseResponse.
 */
package com.cynelia.data.mode;

public final class AutoFeedResponse extends BaseResponse {
}
