package com.cynelia.dialog;

/**
 * Receives the index of the row chosen in a ListDialog.
 */
public interface OnItemSelectedListener {
	void onItemSelected(int which);
}
