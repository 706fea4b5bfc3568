/*
 * Extends the list brief with selling-list flags. decodeJson first reads the shared keys, then the
 * Dayima origin, duplicate flag and insurance plan under the keys ItemDetail uses. This lets
 * copyItemBrief4MySellingList refresh the same three fields from a detail.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of my selling list.
 */
public class MySellingItem extends ItemBrief {

    private static final long serialVersionUID = 1L;

    /**
     * Whether the row shows its tag; set by the list.
     */
    public boolean showTag;
    public boolean isFromDayima;
    public boolean isDuplicated;
    public InsuranceType insuranceType = InsuranceType.eNone;

    @Override
    protected void decodeJson(JSONObject json) throws JSONException {
        super.decodeJson(json);
        isFromDayima = json.optBoolean(ItemDetail.KEY_FROM_DAYIMA, false);
        isDuplicated = json.optBoolean(ItemDetail.KEY_IS_DUPLICATED, false);
        insuranceType = InsuranceType.getInsuranceType(json.optString(ItemDetail.KEY_INSURANCE, null));
    }

    /**
     * True exactly for ePayAfterDelivery, the only other plan.
     */
    public boolean isJoinedAssurance() {
        return insuranceType != InsuranceType.eNone;
    }
}
