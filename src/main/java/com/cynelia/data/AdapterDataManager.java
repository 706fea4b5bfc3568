/*
 * Keeps a paged list of server entries for a list adapter and decides when to fetch more. A load
 * starts from clear, refresh or loadMore: each that sends builds a PageData through a subclass
 * hook, sends it with a fresh LoadResponseHandler, and records the loading kind the handler later
 * uses to pick handleRefreshResponse, handleLoadMoreResponse or handleFormerResponse. Those
 * handlers update total, items and placeholderCount, the count of leading null slots left when
 * entries are evicted to bound memory. They report each outcome to the listener as a state code.
 * Rows added through setItem are tracked by identity so paging offsets skip them.
 */
package com.cynelia.data;

import com.cynelia.adapter.ResultCallback;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.CountedList;
import com.cynelia.image.PageData;
import com.cynelia.image.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Abstract paging data manager for list adapters.
 *
 * <p>Maintains a lightweight sparse list of items in memory: real data
 * from loaded pages plus null placeholders for unloaded positions.
 * Supports prefetching, memory bounded eviction, and paging.
 *
 * <p>Subclasses build the paging request for each loading kind.
 */
public abstract class AdapterDataManager implements ItemListStore {

    private static final int PREFETCH_DISTANCE = 100;
    private static final int PREFETCH_TRIGGER = 5;
    /**
     * State codes passed to the listener's onFailure: success, empty and error.
     */
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_EMPTY = 0;
    private static final int STATE_ERROR = -1;

    /**
     * Cap on held non-placeholder entries plus an incoming page; shouldTrim compares against it.
     */
    private final int MAX_CACHE_SIZE = 300;

    /**
     * Held entries in list order: null placeholders at the head for evicted positions, then
     * received entries and any inserted rows. Subclasses read its size to build offsets.
     */
    public ArrayList items = new ArrayList();
    /**
     * Server-reported entry count from the latest reply; handleLoadMoreResponse may clamp it down
     * to the received count.
     */
    public int total = 0;

    LoadingKind loadingKind;
    protected ResultCallback listener;

    /**
     * Number of leading slots in items that hold null placeholders; positions below it need a
     * former-page load.
     */
    int placeholderCount = 0;

    /**
     * Handler of the latest request; LoadResponseHandler drops any reply whose handler is no
     * longer this one, so only the newest request's reply is applied.
     */
    LoadResponseHandler responseHandler;

    /**
     * True from send until the current handler's reply arrives; both prefetch checks return false
     * while it is set.
     */
    boolean loading = false;

    /**
     * The rows a list inserted among the server's entries through setItem (a section or an ad). They
     * take no place in the server's paging.
     */
    private final Set insertedRows = Collections.newSetFromMap(new IdentityHashMap());

    /**
     * The held entries that came from the server, placeholders included: the entries less the
     * inserted rows.
     */
    protected final int getReceivedCount() {
        // Subtracts one for each held entry found in insertedRows; the lookup is by identity, so
        // an equal but distinct object still counts. Example: 12 entries with 2 inserted rows
        // gives 10.
        int count = this.items.size();
        for (Object item : this.items) {
            if (this.insertedRows.contains(item)) {
                count--;
            }
        }
        return count;
    }

    /**
     * Server items beyond the received entries, floored at 0. Example: total 45 with 40 entries
     * gives 5.
     */
    protected final int getRemainingCount() {
        int count = this.total - getReceivedCount();
        return count < 0 ? 0 : count;
    }

    @Override
    public final int getSize() {
        // Reports the server total, not the held count, so the adapter can show rows for positions
        // not yet held.
        return this.total;
    }

    protected void clearItems() {
        this.items.clear();
    }

    protected final ArrayList getItems() {
        return this.items;
    }

    protected void onDataLoaded() {
    }

    @Override
    public boolean isItemLoaded(int position) {
        // True near the end of the held entries: nothing in flight, fewer than 5 entries from
        // position to the end, and server entries remaining. Example: 40 entries, position 36,
        // total 45 gives 4 < 5 with 5 remaining, so true.
        return !this.loading && this.items.size() - position < 5 && getRemainingCount() > 0;
    }

    @Override
    public final boolean isEmpty() {
        // True once no server entries remain to fetch, which includes a fully held list.
        return getRemainingCount() <= 0;
    }

    @Override
    public boolean isItemPending(int position) {
        // True when head placeholders exist, nothing is loading, and position is less than 100
        // slots past placeholderCount. Example: placeholderCount 60 and position 150 gives 90 <
        // 100, so true.
        return !this.loading && this.placeholderCount > 0 && position - this.placeholderCount < 100;
    }

    @Override
    public final int getPageCount() {
        // Held entry count, placeholders and inserted rows included.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, the same value a placeholder gives.
        if (position >= 0 && position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public final void putItem(int position, Object item) {
        // Replaces in place; out-of-range positions are ignored, so the list size never changes
        // here.
        if (position >= 0 && position < this.items.size()) {
            this.items.set(position, item);
        }
    }

    @Override
    public final void setItem(int position, Object item) {
        // Position equal to size appends. The row goes into insertedRows so getReceivedCount
        // leaves it out of paging offsets.
        if (position >= 0 && position <= this.items.size()) {
            this.items.add(position, item);
            this.insertedRows.add(item);
        }
    }

    @Override
    public final void removeItem(int position) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < this.items.size()) {
            this.items.remove(position);
        }
    }

    @Override
    public final void clear() {
        // Sends a first-page request and marks the kind NEW, so a non-empty reply replaces the
        // held entries.
        sendRequest(buildRefreshRequest());
        loadingKind = LoadingKind.NEW;
    }

    /**
     * Installs a new LoadResponseHandler as the current one before sending, so a reply still due
     * for an earlier request fails the identity check and is dropped; then calls the listener's
     * onComplete and sets loading.
     */
    private void sendRequest(PageData pageData) {
        RequestManager reqManager = RequestManager.getInstance();

        // send web request to get data
        this.responseHandler = new LoadResponseHandler(this, (byte) 0);
        reqManager.send(pageData, this.responseHandler);

        if (this.listener != null) {
            this.listener.onComplete();

        }

        this.loading = true;
    }

    @Override
    public final void refresh() {
        // Sends only while server entries remain; otherwise nothing happens and the listener is
        // not called.
        if (getRemainingCount() > 0) {
            sendRequest(buildLoadMoreRequest());
            this.loadingKind = LoadingKind.LOAD_MORE;
        }
    }

    @Override
    public final void loadMore() {
        // Asks for the page ending at placeholderCount, the first held real position, and marks
        // the kind LOAD_FORMER so the reply fills head placeholders.
        sendRequest(buildRequestAt(this.placeholderCount));
        this.loadingKind = LoadingKind.LOAD_FORMER;
    }

    @Override
    public final void setListListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds the request for the page that ends just before position; used to refill placeholders.
     */
    protected abstract PageData buildRequestAt(int position);

    protected abstract PageData buildRefreshRequest();

    protected abstract PageData buildLoadMoreRequest();

    /**
     * Hook given every successful reply before it is dispatched by loading kind.
     */
    protected void onResponseParsed(BaseResponse result) {
    }

    /**
     * Picks the reply handler: NEW replaces, LOAD_MORE appends, LOAD_FORMER fills placeholders at
     * the head.
     */
    public static enum LoadingKind {
        NEW, LOAD_MORE, LOAD_FORMER
    }

    /**
     * Writes the reply into the placeholder slots that end at placeholderCount; an empty or null
     * item list only updates total and reports empty.
     */
    void handleFormerResponse(BaseResponse result) {
        CountedList resp = (CountedList) result;
        this.total = resp.getCount();
        List items = resp.getItems();
        if ((items == null) || (items.size() <= 0)) {
            notifyEmpty(null);
            return;
        } else {
            onItemsReceived(items);

            int count = items.size();
            int itemsCount = this.items.size();

            for (int i = 0; i < count; i++) {

                // Walks the reply backward so the last item lands at placeholderCount - 1.
                // Example: placeholderCount 20 with 20 items puts item 19 at 19 and item 0 at 0;
                // indexes outside the list are skipped.
                Object item = items.get(count - i - 1);
                int idx = this.placeholderCount - i - 1;

                if ((idx >= 0) && (idx < itemsCount)) {
                    this.items.set(idx, item);
                }
            }

            // clear tail
            if (shouldTrim(count)) {

                // If the cap would be passed, count entries are dropped from the tail and
                // placeholderCount is lowered by count, floored at 0.
                for (int i = 0; i < count; i++) {
                    this.items.remove(this.items.size() - 1);
                }
                this.placeholderCount -= count;
                if (this.placeholderCount < 0) {
                    this.placeholderCount = 0;
                }
            }
            notifySuccess(null);
            return;
        }
    }

    private void notifySuccess(String message) {
        // The message argument is not passed on; success carries a null message.
        notifyListener(STATE_SUCCESS, null);
    }

    private static void reset() {
    }

    private void notifyEmpty(String s) {
        notifyListener(STATE_EMPTY, null);
    }

    private void notifyListener(int state, String message) {

        // Every outcome, success included, reaches the listener through onFailure with its state
        // code; with no listener nothing is reported.
        if (this.listener != null) {
            this.listener.onFailure(state, message);
        }
    }

    void notifyError(String s) {
        notifyListener(STATE_ERROR, s);
    }

    protected void handleRefreshResponse(BaseResponse result) {
        // Resets placeholders first; an empty reply then leaves the held entries as they were but
        // still updates total.
        this.placeholderCount = 0;

        CountedList resp = (CountedList) result;
        this.total = resp.getCount();
        List items = resp.getItems();
        if ((items == null) || (items.size() <= 0)) {
            notifyEmpty(null);
            return;
        } else {
            // Clearing happens only for a non-empty reply.
            this.items.clear();
            onItemsReceived(items);

            this.items.addAll(items);

            onDataLoaded();
            notifySuccess(null);
            return;
        }
    }

    /**
     * Appends a reply after the held entries; when that would pass the cap, count entries after
     * the current placeholders are first turned into nulls to free them.
     */
    void handleLoadMoreResponse(BaseResponse result) {
        CountedList resp = (CountedList) result;
        this.total = resp.getCount();
        List items = resp.getItems();
        if ((items == null) || (items.size() <= 0)) {
            notifyEmpty(null);
            return;
        } else {
            int count = items.size();

            if (shouldTrim(count)) {
                for (int i = 0; i < count; i++) {
                    // Example: placeholderCount 0, 300 entries and 20 new gives 300 - 0 + 20 >
                    // 300, so slots 0 to 19 become null and placeholderCount becomes 20.
                    this.items.set(this.placeholderCount + i, null);
                }
                this.placeholderCount += count;
            }
            int size = this.items.size();

            onItemsReceived(items);

            // Merging goes through addAllItems so a subclass can drop entries; comparing sizes
            // before and after shows whether anything was added.
            addAllItems(this.items, items);

            int size2 = this.items.size();
            // If merging added nothing, total is clamped to the received count. This stops
            // further load-more requests.
            if (size == size2) {
                this.total = getReceivedCount();
            }
            onDataLoaded();
            notifySuccess(null);
            return;

        }

    }

    protected void onItemsReceived(List items) {
    }

    protected void addAllItems(List dest, List src) {
        // Default merge appends every reply item.
        dest.addAll(src);
    }

    protected boolean shouldTrim(int count) {
        // True when held non-placeholder entries plus count exceed MAX_CACHE_SIZE. Example: 310
        // held, 20 placeholders and 20 new gives 310 > 300.
        return this.items.size() - this.placeholderCount + count > this.MAX_CACHE_SIZE;

    }

    private void fillPlaceholders(int count) {
        // Same step as the eviction in handleLoadMoreResponse: nulls count entries after the
        // current placeholders and raises placeholderCount.
        for (int i = 0; i < count; i++) {
            this.items.set(this.placeholderCount + i, null);
        }
        this.placeholderCount += count;
    }

    private void trimTail(int size) {
        // Same step as the tail trim in handleFormerResponse, with placeholderCount floored at 0.
        for (int i = 0; i < size; i++) {

            this.items.remove(this.items.size() - 1);
        }
        this.placeholderCount -= size;
        if (this.placeholderCount < 0) {
            this.placeholderCount = 0;
        }
    }

}
