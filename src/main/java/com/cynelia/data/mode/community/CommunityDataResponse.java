/*
 * Unwraps the "Data" object from a response and hands it to checkUpgrade, the hook through which
 * each community response subclass reads its own fields.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区数据返回. 所有字段都在 Data-Object 中.
 */
public abstract class CommunityDataResponse extends BaseResponse {
    
    @Override
    protected final void parseResponse(JSONObject result) {
        // If Data is missing or not an object, getJSONObject throws and the trace is printed;
        // checkUpgrade is then skipped and subclass fields keep their defaults.
        try {
            JSONObject data = result.getJSONObject("Data");
            
            checkUpgrade(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    protected abstract void checkUpgrade(final JSONObject result);
}
