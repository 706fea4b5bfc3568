/*
 * Plain holder for the image, layout and icon views of one reference row.
 */
package com.cynelia.activity.itemdetail;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynelia.widget.RecyclingImageViewCDB;

final class ReferenceViewHolder {
  public RecyclingImageViewCDB image;
  public LinearLayout layout;
  public ImageView icon;
}
