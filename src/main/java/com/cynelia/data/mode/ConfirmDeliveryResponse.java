/*
 * Reply type for delivery confirmations; it adds no fields.
 */
package com.cynelia.data.mode;

public final class ConfirmDeliveryResponse extends BaseResponse {
}
