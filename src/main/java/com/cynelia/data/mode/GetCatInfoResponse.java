/*
 * Parses the category list returned by getCatInfo. parseResponse reads UpdateTime and hands the
 * Categories array to parseCategories, which converts each entry through checkUpgrade and keeps
 * only the non-null results. categories stays null when the array is missing or empty, so callers
 * of getCategories must handle null.
 */
package com.cynelia.data.mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetCatInfoResponse extends BaseResponse {

    private static final String UPDATE_TIME_KEY = "UpdateTime";
    private static final String CATEGORIES_KEY = "Categories";

    public String updateTime;
    public List categories;

    @Override
    public final void parseResponse(JSONObject respData) {
        if (respData != null) {
            try {
                JSONObject data = respData.getJSONObject("Data");
                // optString returns an empty string, not null, when UpdateTime is absent.
                this.updateTime = data.optString(UPDATE_TIME_KEY);
                // getJSONArray throws when Categories is missing; updateTime has already been set
                // by then.
                parseCategories(data.getJSONArray(CATEGORIES_KEY));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseCategories(final JSONArray categoryList) {
        if (categoryList != null) {
            final int bound = categoryList.length();
            if (bound > 0) {
                try {
                    // A new list is made only for a non-empty array, so an empty array leaves
                    // categories null.
                    this.categories = new ArrayList();
                    for (int i = 0; i < bound; i++) {
                        // getJSONObject throws on an entry that is not an object, and the outer
                        // catch then ends the loop, leaving the entries already added in the list.
                        Category category = checkUpgrade(categoryList.getJSONObject(i));
                        if (category != null) {
                            this.categories.add(category);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Converts one category entry, returning null when a required key is missing, so that the
     * entry is skipped. For example, with three entries where the second lacks CatIcon, getString
     * throws, the catch returns null, and the list ends up with two categories.
     */
    private static Category checkUpgrade(final JSONObject categoryJson) {
        Category category = null;

        if (categoryJson != null) {
            try {
                category = new Category();
                category.name = categoryJson.getString("CatName");
                category.iconUrl = categoryJson.getString("CatIcon");
                // Tags is optional; when it is absent, the category keeps whatever tags list it
                // was created with.
                final JSONArray tagList = categoryJson.optJSONArray("Tags");
                if (tagList != null) {
                    for (int i = 0; i < tagList.length(); i++) {
                        String tag = tagList.getString(i);
                        category.tags.add(tag);
                    }
                }

                if (category.name == null || category.iconUrl == null) {
                    // something wrong, ignore me
                    return null;
                }

                // Runs only for categories that have both a name and an icon URL.
                category.resolveIcon();
            } catch (JSONException e) {
                category = null;
                e.printStackTrace();
            }
        }

        return category;
    }

    public final List getCategories() {
        return categories;
    }

    public final String getUpdateTime() {
        return updateTime;
    }

}
