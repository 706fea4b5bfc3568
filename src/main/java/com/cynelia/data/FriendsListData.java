/*
 * Configures ItemListDataManager for FriendsShareRequest loads, with pages of 20 and "friends" as
 * reset()'s string. It replaces the merge step so that only new FriendsItem entries are appended.
 */
package com.cynelia.data;

import com.cynelia.data.mode.itemlist.FriendsItem;
import com.cynelia.data.mode.itemlist.FriendsShareRequest;
import com.cynelia.data.mode.itemlist.ItemListRequest;

import java.util.List;

public final class FriendsListData extends ItemListDataManager {

	private final int pageSize = 20;

	@Override
	protected final int getPageSize() {

		return this.pageSize;
	}

	@Override
	protected final String reset() {

		return "friends";
	}

	@Override
	protected final ItemListRequest newRequest() {

		return new FriendsShareRequest();
	}

	@Override
	protected final void addAllItems(final List itemList, final List newItemList) {

		if (itemList == null || itemList.size() <= 0 || newItemList == null || newItemList.size() <= 0) {

			return;
		}

		FriendsItem item = null;
		String itemId = null;
		// Each added item is in itemList before the next check, so duplicates inside newItemList
		// are dropped too. Entries that are not FriendsItem, or that have a null id, are skipped.
		for (Object object : newItemList) {
			if (object instanceof FriendsItem) {
				item = (FriendsItem) object;
				itemId = item.getFriendsItemId();
				if (itemId == null) {
					continue;
				}
				if (!containsFriendsItem(itemId, item.getItemType(), itemList)) {
					itemList.add(item);
				}
			}
		}
	}

	/**
	 * Linear scan matching on both type and id. For example, id "7" with type 1 does not match an
	 * existing id "7" of type 2.
	 */
	private static boolean containsFriendsItem(final String itemId, final int itemType, final List itemList) {

		for (Object object : itemList) {
			if (object instanceof FriendsItem) {
				FriendsItem friendsItem = (FriendsItem) object;
				if (itemType == friendsItem.getItemType() && itemId.equals(friendsItem.getFriendsItemId())) {
					return true;
				}
			}
		}

		return false;
	}
}
