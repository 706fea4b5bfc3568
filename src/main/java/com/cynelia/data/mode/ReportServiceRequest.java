/*
 * Community request reporting a provider with a reason; getItemId returns reportService and
 * fillParams adds the providerId and reason keys.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportServiceRequest extends CommunityRequest {

    private final String providerIdKey = "providerId";
    public String providerId;

    private final String reasonKey = "reason";
    public String reason;

    private final String cmdValue = "reportService";

    @Override
    protected final String getItemId() {
        // Returns the command constant, not an item id.
        return cmdValue;
    }

    @Override
    protected final void fillParams(JSONObject json) throws JSONException {
        json.put(providerIdKey, providerId);
        json.put(reasonKey, reason);
    }

    @Override
    protected final BaseResponse createResponse() {
        return new ReportServiceResponse();
    }

    /**
     * Despite the parameter name, the value is stored as providerId.
     */
    public final void setProviderId(String itemId) {
        this.providerId = itemId;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

}
