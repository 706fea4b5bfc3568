package com.cynelia.dialog;

/**
 * Receives the index of the row chosen in DialogHelper.showListDialog.
 */
public interface OnListItemClickListener {
	void onItemClick(int which);
}
