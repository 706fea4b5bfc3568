/*
 * Adds nothing to BaseResponse; ValidatePhoneNumberRequest.createResponse returns a new instance.
 */
package com.cynelia.data.mode;

public final class ValidatePhoneNumberResponse extends BaseResponse
{
}
