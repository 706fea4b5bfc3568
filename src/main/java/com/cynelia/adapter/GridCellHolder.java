/*
 * Cached views for one two-cell grid row: the unprefixed fields are the left cell, the
 * right-prefixed ones the right cell.
 */
package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GridCellHolder {
	public TextView price;
	public TextView voiceLength;
	public ImageView photo;
	
	public TextView rightPrice;
	public TextView rightVoiceLength;
	public ImageView rightPhoto;
	
	public View leftCell;
	public View rightCell;
}
