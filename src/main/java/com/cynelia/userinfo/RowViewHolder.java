/*
 * Caches the views of a two-slot user row so binding skips findViewById lookups.
 */
package com.cynelia.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class RowViewHolder {
	public View container;
	public View row1;
	public View row2;
	public ImageView avatar1;
	public ImageView avatar2;
	public TextView nick1;
	public TextView nick2;
}
