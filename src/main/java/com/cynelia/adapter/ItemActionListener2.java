/*
 * Receives primary and secondary actions for an item at a list position, and data-change notices.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.ItemBrief;

/**
 * Callback for the items selection. 
 * 
 *
 */
public interface ItemActionListener2 {
	
	void onItemPrimaryAction(final int position, final ItemBrief item);

	void onItemSecondaryAction(final int position, final ItemBrief item);

	void onDataChanged();
}
