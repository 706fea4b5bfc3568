/*
 * Requests the frozen-fund item list and pairs it with FundFrozenResponse for parsing.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

public final class FundFrozenRequest extends ItemListRequest {
    @Override
    protected final BaseResponse createResponse() {
        return new FundFrozenResponse();
    }
}
