/*
 * Holds filter settings for an item-list loader and copies them into FilteredListRequest objects
 * through the base class hooks. reset supplies a new FilteredListRequest. configureRequest and
 * onRequestPrepared then write keyword, category and the sold/wanted flags into it.
 * onListParamsChanged forwards the response's localEnough flag to the listener, but only when
 * wanted items are excluded.
 */
package com.cynelia.data;

import com.cynelia.data.mode.itemlist.FilteredListRequest;
import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.data.mode.itemlist.LocationListRequest;
import com.cynelia.data.mode.itemlist.TopicCategoryResponse;

public final class ItemListParams extends AbstractItemListLoader {
    
    public String keyword = null;
    public String category = null;
    
    public boolean includeSold = true;
    public boolean includeWanted = true;
    
    public ResultListener listener;

    
    /**
     * Despite its name, this only stores the given tag as the keyword used by later prepared
     * requests.
     */
    public final void notifySuccess(final String tag) {
        this.keyword = tag;
    }
    
    /**
     * Only stores the category. It is copied into the request in onRequestPrepared.
     */
    public final void notifyEmpty(final String category) {
        this.category = category;
    }

    public final String getCategory() {
        return category;
    }
    
    /**
     * This method is used to specify whether requesting 
     * SOLD items in the list
     */
    public final void setIncludeSold(final boolean include) {
        this.includeSold = include;
    }
    /**
     * This method is used to specify whether requesting 
     * WANTED items in the list
     */
    public final void setIncludeWanted(final boolean include) {
        this.includeWanted = include;
    }
    
    /**
     * Set the listener for request result.
     */
    public final void setListener(ResultListener listener) {
        this.listener = listener;
    }
    
    @Override
    protected final void configureRequest(final ItemListRequest request) {
        if (request instanceof FilteredListRequest) {
            FilteredListRequest filteredRequest =
                    (FilteredListRequest) request;
            // includeWanted is written into stableDistance. Requests that are not
            // FilteredListRequest are left unchanged.
            filteredRequest.stableDistance = includeWanted;
        }
    }
    
    @Override
    protected final void onListParamsChanged(
            final TopicCategoryResponse response) {
        final boolean localEnough = response.localEnough;
        // The listener is notified only when includeWanted is false and a listener is set.
        // Otherwise the localEnough value is read and dropped.
        if (!includeWanted && listener != null) {
            listener.onResult(localEnough);
        }
    }
    
    @Override
    protected final void onRequestPrepared(final ItemListRequest request) {
        // keyword and category may still be null here if they were never set, and are then copied
        // as null.
        if (request instanceof FilteredListRequest) {
            FilteredListRequest filteredRequest =
                    (FilteredListRequest) request;
            filteredRequest.tag = this.keyword;
            filteredRequest.category = this.category;
            filteredRequest.forSale = this.includeSold;
        }
    }
    
    @Override
    protected final LocationListRequest reset() {
        // Each reset produces a fresh FilteredListRequest, so the instanceof checks above match
        // requests created here.
        return new FilteredListRequest();
    }
}
