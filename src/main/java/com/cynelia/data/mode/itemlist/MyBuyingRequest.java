/*
 * Requests the buying list and pairs it with MyBuyingResponse for parsing.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

public final class MyBuyingRequest extends ItemListRequest {
    @Override
    protected final BaseResponse createResponse() {
        return new MyBuyingResponse();
    }
}
