/*
 * Adds no fields; only the base success flag and description apply.
 */
package com.cynelia.data.mode;

public final class NiceDealResponse extends BaseResponse {
}
