/*
 * Reply type for complain requests; it adds no fields.
 */
package com.cynelia.data.mode;

public final class ComplainResponse extends BaseResponse {
}
