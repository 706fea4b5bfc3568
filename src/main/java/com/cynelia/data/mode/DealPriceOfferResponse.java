/*
 * Reply type for price-offer decisions; it adds no fields.
 */
package com.cynelia.data.mode;

public final class DealPriceOfferResponse extends BaseResponse {
}
