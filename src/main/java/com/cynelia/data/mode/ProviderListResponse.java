/*
 * Parses a page of providers from a community response. checkUpgrade reads the total and the
 * offset, then decodes each entry of the provider array through ProviderInfo.fromJson. getCount
 * and getItems return the total and the parsed list.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityDataResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProviderListResponse extends CommunityDataResponse
        implements CountedList{
	private final String keyProvider = "provider";
	
    private int total;
    
    private int from;
    
    private List providers;

    @Override
    protected void checkUpgrade(JSONObject jsonObject) {
        // getCount returns this server total, not the number of providers parsed.
        total = jsonObject.optInt("total", 0);
        from = jsonObject.optInt("from", 0);
        
        JSONArray jsonArray = jsonObject.optJSONArray(keyProvider);
        if(jsonArray != null) {
            int count = jsonArray.length();
            // providers stays null when the array is missing or empty, so getItems can return
            // null.
            if(count > 0) {
                providers = new ArrayList(count);
                for(int i = 0; i < count;i++) {
                    // An entry lacking providerId or name throws, is logged and is skipped; for
                    // example, ten entries with two bad ones yield eight providers.
                    try {
                        ProviderInfo provider = ProviderInfo.fromJson(jsonArray.getJSONObject(i));
                        if(provider != null) {
                        	providers.add(provider);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return total;
    }
    
    private int getFrom() {
        return from;
    }

    @Override
    public List getItems() {
        return providers;
    }
}
