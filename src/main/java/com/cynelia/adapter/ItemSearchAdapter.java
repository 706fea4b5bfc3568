/*
 * A two-column mixed adapter whose data comes from a UserItemListLoader built for a search
 * keyword, and which can report the first item's medium image URL.
 */
package com.cynelia.adapter;

import android.content.Context;

import com.cynelia.data.ItemListStore;
import com.cynelia.data.UserItemListLoader;
import com.cynelia.data.mode.ItemBrief;

public final class ItemSearchAdapter extends TwoColumnMixedAdapter {
    private String keyword;
    
    public ItemSearchAdapter(Context context, String keyword) {
        super(context);
        this.keyword = keyword;
        // The keyword must be assigned before this call, because createStore reads the field to
        // build the loader.
        bindDataSet(createStore());
    }
    
    private ItemListStore createStore() {
        return new UserItemListLoader(keyword);
    }

    public final String getFirstImageUrl() {
        // getCount counts rows, not items, but it is above zero exactly when at least one item
        // exists, since (n+1)/2 is 0 only for n = 0.
        if (getCount() > 0) {
            Object obj = getItem(0);
            if (obj instanceof ItemBrief) {
                return ((ItemBrief) obj).mediumImageUrl;
            }
        }
        // Also returned when the first entry is not an ItemBrief.
        return null;
    }
}
