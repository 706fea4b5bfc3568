/*
 * Merges one raw list into another, appending only those elements of the second list whose id is
 * absent from the first. appendNewBriefs compares ItemBrief.itemId values and appendNewItems
 * compares ProviderInfo provider ids. Both snapshot the first list's ids into an array before
 * scanning the second list. Elements of any other type, and elements with a null id, are never
 * appended.
 */
package com.cynelia.data;

import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ProviderInfo;

import java.util.List;

public final class ItemBriefMerger {

    /**
     * 将list2中不存在list1的元素整理到list1中。
     */
    public static void appendNewBriefs(@SuppressWarnings("rawtypes") 
            List list1, @SuppressWarnings("rawtypes") List list2) {
        // An empty or null target returns early, so nothing is merged into an empty list1 even
        // when list2 has entries.
        if (list1 == null || list1.size() <= 0) {
            return;
        }
        if (list2 == null || list2.size() <= 0) {
            return;
        }

        // The array is sized to list1, but only ItemBrief entries with a non-null id fill it.
        // Trailing slots stay null and never match, because equals(null) is false.
        String[] itemIds = new String[list1.size()];
        int i = 0;

        // Ids are collected once, before anything is appended. Items added from list2 are not
        // recorded, so two list2 entries that share an id missing from list1 are both appended.
        for (Object object : list1) {
            if (object instanceof ItemBrief) {
                ItemBrief item = (ItemBrief) object;
                if (item.itemId != null) {
                    itemIds[i] = item.itemId;
                    i++;
                }
            }
        }

        for (Object object : list2) {
            if (object instanceof ItemBrief) {
                ItemBrief item = (ItemBrief) object;
                if (item.itemId == null) {
                    continue;
                }

                boolean contains = false;
                // Linear scan over the snapshot. For example, with list1 ids [a, b] and list2 ids
                // [b, c], only c is appended.
                for (String s : itemIds) {

                    if (item.itemId.equals(s)) {
                        contains = true;
                        break;
                    }
                }

                if (!contains) {
                    list1.add(object);
                }
            }
        }

    }
    
    /**
     * Same merge as appendNewBriefs, but keyed on ProviderInfo.getProviderId(). The same rules
     * apply for null or empty lists, null ids and duplicates within list2.
     */
    public static void appendNewItems(@SuppressWarnings("rawtypes")
            List list1, @SuppressWarnings("rawtypes") List list2) {
        if (list1 == null || list1.size() <= 0) {
            return;
        }
        if (list2 == null || list2.size() <= 0) {
            return;
        }

        // Holds list1's non-null provider ids in order. The unfilled tail stays null and cannot
        // match any id.
        String[] itemIds = new String[list1.size()];
        int i = 0;

        for (Object object : list1) {
            if (object instanceof ProviderInfo) {
                ProviderInfo item = (ProviderInfo) object;
                if (item.getProviderId() != null) {
                    itemIds[i] = item.getProviderId();
                    i++;
                }
            }
        }

        for (Object object : list2) {
            if (object instanceof ProviderInfo) {
                ProviderInfo item = (ProviderInfo) object;
                if (item.getProviderId() == null) {
                    continue;
                }

                boolean contains = false;
                // getProviderId() is called again on each comparison rather than cached. A
                // non-null id is still ensured by the continue above.
                for (String s : itemIds) {

                    if (item.getProviderId().equals(s)) {
                        contains = true;
                        break;
                    }
                }

                if (!contains) {
                    list1.add(object);
                }
            }
        }
    }
    
    @SuppressWarnings({"unused",  "rawtypes" })
    private static void appendNewItemsCopy(final List list1, final List list2) {
        if (list1 == null || list1.size() <= 0) {
            return;
        }
        if (list2 == null || list2.size() <= 0) {
            return;
        }

        String[] itemIds = new String[list1.size()];
        int i = 0;

        for (Object object : list1) {
            if (object instanceof ProviderInfo) {
                ProviderInfo item = (ProviderInfo) object;
                if (item.getProviderId() != null) {
                    itemIds[i] = item.getProviderId();
                    i++;
                }
            }
        }

        for (Object object : list2) {
            if (object instanceof ProviderInfo) {
                ProviderInfo item = (ProviderInfo) object;
                if (item.getProviderId() == null) {
                    continue;
                }

                boolean contains = false;
                for (String s : itemIds) {

                    if (item.getProviderId().equals(s)) {
                        contains = true;
                        break;
                    }
                }

                if (!contains) {
                    list1.add(object);
                }
            }
        }
    }
}
