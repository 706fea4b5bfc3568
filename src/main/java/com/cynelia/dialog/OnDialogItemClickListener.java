package com.cynelia.dialog;

/**
 * Receives the index of the row chosen in DialogUtils.showListDialog.
 */
public interface OnDialogItemClickListener {
	void onItemClick(int which);
}
