/*
 * Adds no fields and no parsing of its own to BaseResponse.
 */
package com.cynelia.data.mode;

public final class EmptyResult extends BaseResponse {
}
