/*
 * Requests the saving-frozen list and pairs it with SavingFrozenResponse for parsing.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

public final class SavingFrozenRequest extends ItemListRequest {

    @Override
    protected final BaseResponse createResponse() {
        return new SavingFrozenResponse();
    }
}
