/*
 * Adds optional location and distance parameters to an item-list request. Subclasses that override
 * putExtraParams call super so these keys are kept.
 */
package com.cynelia.data.mode.itemlist;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocationListRequest extends ItemListRequest
{
    /**
     * 对应请求参数LocationLatitude
     */
    public double latitude = UNSET_DOUBLE;

    /**
     * 对应请求参数LocationLongitude
     */
    public double longitude = UNSET_DOUBLE;

    /**
     * @param latitude 设置属性latitude
     */
    public final void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    /**
     * @param longitude 设置属性longitude
     */
    public final void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    private int distance = -1;

    public void setDistance(int distance)
    {
        this.distance = distance;
    }

    @Override
    protected void putExtraParams(JSONObject json) throws JSONException
    {
        // Both coordinates must be set, so a latitude alone sends neither key; a coordinate
        // exactly equal to -999 also counts as unset.
        if (latitude != UNSET_DOUBLE && longitude != UNSET_DOUBLE) {
            json.put("LocationLatitude", latitude);
            json.put("LocationLongitude", longitude);
        }

        // -1 is the unset value for distance.
        if (distance != -1)
        {
            json.put("Distance", distance);
        }
    }
}
