/*
 * Builds the JSON body for a "duplicateItem" command and creates a DuplicateItemResponse, which
 * will hold the new id. ItemId and SessionId are always put. The location is added only when both
 * coordinates have been changed from the -999.0 default. A JSON error or a null header object
 * makes buildRequest return null.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class DuplicateItemRequest extends BaseRequest {

    public String itemId;
    public String sessionId;
    // -999.0 marks an unknown location
    public double longitude = -999.0;
    public double latitude = -999.0;

    private RequestHeader builder = new RequestHeader();

    @Override
    public final String buildRequest() {
        JSONObject root = this.builder.toJson();
        if (root != null) {
            try {
                root.put("Cmd", "duplicateItem");
                root.put("ItemId", this.itemId);
                root.put("SessionId", sessionId);
                // Both coordinates must be set; for example, setLongitude(120.5) alone leaves
                // latitude at -999.0, so no location is sent.
                if (this.longitude != -999.0
                        && this.latitude != -999.0) {
                    // The keys are lowercase here, unlike the LocationLongitude and
                    // LocationLatitude keys used by EstimateRiskRequest.
                    root.put("longitude", longitude);
                    root.put("latitude", latitude);
                }
                return root.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    protected final BaseResponse createResponse() {
        return new DuplicateItemResponse();
    }

    private String getItemId() {
        return itemId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    private String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

}
