/*
 * Requests the joined list and pairs it with MyJoinedResponse for parsing.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

public final class MyJoinedRequest extends ItemListRequest {
    @Override
    protected final BaseResponse createResponse() {
        return new MyJoinedResponse();
    }
}
