/*
 * Subclasses BaseResponse without adding fields, parsing or any other override.
 */
package com.cynelia.data.mode;

public final class EmptyResponse extends BaseResponse
{
}
