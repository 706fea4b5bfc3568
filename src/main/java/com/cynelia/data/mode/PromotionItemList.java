/*
 * Wraps an ArrayList of PromotionItem behind a public constructor, while all four accessors are
 * private.
 */
package com.cynelia.data.mode;

import java.util.ArrayList;
import java.util.List;

public final class PromotionItemList {
	
	private List items;
	
	public PromotionItemList() {
		items = new ArrayList();
	}

	private List getItems() {
		return items;
	}
	
	private void addItem(PromotionItem item) {
		items.add(item);
	}
	
	private PromotionItem getItem(int index) {
		// The cast holds because addItem accepts only PromotionItem.
		return (PromotionItem) items.get(index);
	}
	
	private int size() {
		return items.size();
	}

}
