/*
 * Holds one list item's root view, title TextView and an extra view.
 */
package com.cynelia.widget;

import android.view.View;
import android.widget.TextView;

final class ItemViewHolder {
  public View rootView;
  public TextView titleView;
  public View extraView;
}
