/*
 * Requests an item list filtered by sale or purchase direction and parses the reply as a
 * HotOverviewResponse.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForSaleRequest extends ItemListRequest {

    /**
     * 是否出售
     */
    public boolean forSale = true;

    @Override
    protected final BaseResponse createResponse() {
        return new HotOverviewResponse();
    }

    @Override
    protected final void putExtraParams(JSONObject json) throws JSONException {
        // Sent on every request, true by default; no location keys are added because this extends
        // ItemListRequest directly.
        json.put("ForSale", forSale);
    }

    public final void setForSale(boolean forSale) {
        this.forSale = forSale;
    }
}
