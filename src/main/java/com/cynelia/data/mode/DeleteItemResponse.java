/*
 * Reply type for item deletion; it adds no fields.
 */
package com.cynelia.data.mode;

public final class DeleteItemResponse extends BaseResponse {
}
