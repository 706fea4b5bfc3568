package com.cynelia.data.mode;

/**
 * Mutable holder for a titled, expandable group of FilterItem entries, with selectedIndex starting
 * at -1.
 */
public final class FilterGroup {
	public String title = null;
	public FilterItem[] items;
	public boolean expanded = true;
	public int selectedIndex = -1;
}
