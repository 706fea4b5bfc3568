/*
 * Cached views of one transaction row, created in TransactionListAdapter.createRowView and read
 * back in bindRow.
 */
package com.cynelia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TransactionViewHolder {
	public ImageView photo;
	public TextView title;
	public TextView date;
	public TextView amount;
	public TextView status;
}
