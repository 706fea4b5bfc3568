/*
 * Pages the user's own selling items 20 at a time through MySellingRequest, never trims the list,
 * and after each load decides which items show a tag. An item counts as open when its state is
 * Open or TBD, and as closed otherwise. onDataLoaded counts how often the open/closed grouping
 * changes along the list. When it changes more than once, moveOpenItemsFirst regroups the list;
 * otherwise tags are set in place.
 */
package com.cynelia.data;

import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.MySellingItem;
import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.data.mode.itemlist.MySellingRequest;

import java.util.ArrayList;

public final class MineItemManager extends ItemListDataManager {
    private final int pageSize = 20;

    @Override
    protected final int getPageSize() {
        return pageSize;
    }

    @Override
    protected final ItemListRequest newRequest() {
        return new MySellingRequest();
    }

    @Override
    protected final String reset() {
        return "mine";
    }

    @Override
    protected final boolean shouldTrim(int total) {
        return false;
    }

    @Override
    protected final void onDataLoaded() {
        if (items == null || items.size() == 0)
            return;
        boolean hasMixed = false;
        // Switches are counted from an assumed open group, so a list that starts closed already
        // has one. Example: Open, Closed, Open gives two switches and is mixed; Closed, Open also
        // gives two; Open, Open, Closed gives one and stays in place.
        if (items.size() > 1) {
            int switchCount = 0;
            int lastGroup = 1;
            for (Object obj : items) {
                if (obj instanceof MySellingItem) {
                    MySellingItem item = (MySellingItem) obj;
                    int group = (item.itemState == ItemState.eItemStateOpen
                            || item.itemState == ItemState.eItemStateTBD) ? 1 : 2;
                    if (group != lastGroup)
                        switchCount++;
                    lastGroup = group;
                }
            }
            hasMixed = switchCount > 1;
        }
        if (hasMixed) {
            moveOpenItemsFirst();
        } else {
            // In-place tagging: the first item gets a tag when it is open, and the first closed
            // item anywhere gets one; every other selling item is untagged. Example: Open, Open,
            // Closed tags indexes 0 and 2; Closed, Closed tags index 0 only.
            int total = items.size();
            boolean firstOpenFound = false;
            for (int index = 0; index < total; index++) {
                Object obj = items.get(index);
                if (obj instanceof MySellingItem) {
                    MySellingItem item = (MySellingItem) obj;
                    if (index == 0
                            && (item.itemState == ItemState.eItemStateOpen || item.itemState == ItemState.eItemStateTBD)) {
                        item.showTag = true;
                        continue;
                    }
                    // firstOpenFound is set by the first closed item, so only one closed item is
                    // tagged.
                    if (!firstOpenFound
                            && (item.itemState != ItemState.eItemStateOpen && item.itemState != ItemState.eItemStateTBD)) {
                        item.showTag = true;
                        firstOpenFound = true;
                        continue;
                    }
                    item.showTag = false;
                }
            }
        }
    }

    private static boolean hasMixedStates(ArrayList<Object> items) {
        if (items.size() <= 1)
            return false;
        int switchCount = 0;
        int lastGroup = 1;
        for (Object obj : items) {
            if (obj instanceof MySellingItem) {
                MySellingItem item = (MySellingItem) obj;
                int group = (item.itemState == ItemState.eItemStateOpen
                        || item.itemState == ItemState.eItemStateTBD) ? 1 : 2;
                if (group != lastGroup)
                    switchCount++;
                lastGroup = group;
            }
        }
        return switchCount > 1;
    }

    private static void assignShowTags(ArrayList<Object> items) {
        int total = items.size();
        boolean firstOpenFound = false;
        for (int index = 0; index < total; index++) {
            Object obj = items.get(index);
            if (obj instanceof MySellingItem) {
                MySellingItem item = (MySellingItem) obj;
                if (index == 0
                        && (item.itemState == ItemState.eItemStateOpen || item.itemState == ItemState.eItemStateTBD)) {
                    item.showTag = true;
                    continue;
                }
                if (!firstOpenFound
                        && (item.itemState != ItemState.eItemStateOpen && item.itemState != ItemState.eItemStateTBD)) {
                    item.showTag = true;
                    firstOpenFound = true;
                    continue;
                }
                item.showTag = false;
            }
        }
    }

    /**
     * Stable partition: open items keep their relative order and come first, closed items follow,
     * and the first item of each group is tagged. Example: Closed A, Open B, Open C becomes B, C,
     * A, with tags on B and A. A list of zero or one item is returned untouched.
     */
    public final void moveOpenItemsFirst() {
        if (items == null || items.size() <= 1) {
            return;
        }
        int total = items.size();
        ArrayList<Object> openItems = new ArrayList<Object>(total);
        ArrayList<Object> otherItems = new ArrayList<Object>(total);
        // Entries that are not MySellingItem go into neither list, so they are removed from items
        // when it is rebuilt.
        for (Object item : items) {
            if (item instanceof MySellingItem) {
                MySellingItem sellingItem = (MySellingItem) item;
                if (sellingItem.itemState == ItemState.eItemStateOpen
                        || sellingItem.itemState == ItemState.eItemStateTBD) {
                    openItems.add(sellingItem);
                    if (openItems.size() == 1)
                        sellingItem.showTag = true;
                    else
                        sellingItem.showTag = false;
                } else {
                    otherItems.add(sellingItem);
                    if (otherItems.size() == 1)
                        sellingItem.showTag = true;
                    else
                        sellingItem.showTag = false;
                }
            }
        }
        openItems.addAll(otherItems);
        // items is cleared and refilled rather than replaced, so any holder of the same list
        // reference sees the new order.
        items.clear();
        items.addAll(openItems);
    }
}
