/*
 * Adds nothing to BaseResponse; MarkMessagesRequest.createResponse returns a new instance.
 */
package com.cynelia.data.mode;

public final class MarkMessagesResponse extends BaseResponse
{
}
