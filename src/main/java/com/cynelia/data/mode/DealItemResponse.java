/*
 * Reply type for deal-item requests; it adds no fields.
 */
package com.cynelia.data.mode;

public final class DealItemResponse extends BaseResponse {
}
