package com.cynelia.data.mode;

/**
 * Adds no fields or parsing of its own to BaseResponse.
 */
public final class SmsCodeResponse extends BaseResponse {
}
