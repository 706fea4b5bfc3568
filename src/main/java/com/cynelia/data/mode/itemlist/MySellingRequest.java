/*
 * Requests the selling list and pairs it with MySellingResponse for parsing.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

public final class MySellingRequest extends ItemListRequest {

    @Override
    protected final BaseResponse createResponse() {
        return new MySellingResponse();
    }
}
