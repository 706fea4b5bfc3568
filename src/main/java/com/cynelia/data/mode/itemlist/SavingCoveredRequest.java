/*
 * Requests the saving-covered list and pairs it with SavingCoveredResponse for parsing.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

public final class SavingCoveredRequest extends ItemListRequest {

    @Override
    protected final BaseResponse createResponse() {
        return new SavingCoveredResponse();
    }
}
