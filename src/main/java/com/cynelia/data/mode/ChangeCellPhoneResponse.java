/*
 * Response type for the phone change request; it adds nothing to BaseResponse.
 */
package com.cynelia.data.mode;

public final class ChangeCellPhoneResponse extends BaseResponse {
}
