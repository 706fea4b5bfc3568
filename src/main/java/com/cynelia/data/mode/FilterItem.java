package com.cynelia.data.mode;

/**
 * Mutable holder for a labelled filter option with min and max bounds, both starting at -1, and a
 * selected flag.
 */
public final class FilterItem {
	public String label = null;
	public int minValue = -1;
	public int maxValue = -1;
	public boolean selected = false;
}
