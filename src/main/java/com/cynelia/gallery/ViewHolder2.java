/*
 * Holds one grid row's four thumbnails, selection badges and masks, indexed by cell.
 */
package com.cynelia.gallery;

import android.view.View;
import android.widget.ImageView;

final class ViewHolder2 {
	public ImageView[] thumbs = new ImageView[4];
	public View[] badges = new View[4];
	public View[] masks = new View[4];
}
