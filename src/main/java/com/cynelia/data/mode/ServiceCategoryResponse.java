/*
 * Collects service categories from a community response: each element of the category array goes
 * through ServiceCategoryItem.fromJson, and only non-null results are kept.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityDataResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceCategoryResponse extends CommunityDataResponse {
    private final String keyCategory = "category";
    
    public List categories;

    @Override
    protected void checkUpgrade(JSONObject jsonObject) {
    	JSONArray jsonArray = jsonObject.optJSONArray(keyCategory);
        if(jsonArray != null) {
        	int count = jsonArray.length();
        	// categories stays null when the array is missing or empty.
        	if(count > 0) {
        		categories = new ArrayList(count);
        		for(int i = 0; i < count; i++) {
        			// optJSONObject yields null for a non-object element, and fromJson returns
        			// null for it or for a category lacking id, name or icon, so such entries are
        			// dropped.
        			ServiceCategoryItem item = ServiceCategoryItem.fromJson(jsonArray.optJSONObject(i));
        			if(item != null) {
        				categories.add(item);
        			}
        		}
        	}
        }
    }

	public List getCategories() {
		return categories;
	}
}
