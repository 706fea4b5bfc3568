/*
 * Builds the JSON body for an "estimateRisk" command for one item and creates an
 * EstimateRiskResponse for the result. ItemId and SessionId are always put. The location is added
 * only when both coordinates differ from the -999.0 default. A null header object or a JSON error
 * yields a null body.
 */
package com.cynelia.data.mode;

import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class EstimateRiskRequest extends BaseRequest {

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
                root.put("Cmd", "estimateRisk");
                root.put("ItemId", this.itemId);
                root.put("SessionId", sessionId);
                // Both coordinates are required; for example, latitude 31.2 with longitude still
                // at -999.0 sends no location at all.
                if (this.longitude != -999.0
                        && this.latitude != -999.0) {
                    // These keys carry a Location prefix, unlike the lowercase keys in
                    // DuplicateItemRequest.
                    root.put("LocationLongitude", this.longitude);
                    root.put("LocationLatitude", this.latitude);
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
        return new EstimateRiskResponse();
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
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
