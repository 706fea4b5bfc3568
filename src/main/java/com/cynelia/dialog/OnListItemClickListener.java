package com.cynelia.dialog;

/**
 * Receives the index of the row chosen in DialogHelper.showListDialog; the same call as
 * OnDialogItemClickListener.
 */
public interface OnListItemClickListener extends OnDialogItemClickListener {
}
