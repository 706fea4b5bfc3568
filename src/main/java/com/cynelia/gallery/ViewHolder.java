/*
 * Caches a row's thumbnail, name and count views so binding a row needs no repeated view lookups.
 */
package com.cynelia.gallery;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
  public ImageView thumbnail;
  public TextView nameText;
  public TextView countText;
}
