/*
 * Holds references to three views: a root view, an image view and a VIP badge.
 */
package com.cynelia.community.postdetail.fragment;

import android.view.View;
import android.widget.ImageView;

final class ViewHolder {

  public View rootView;
  public ImageView imageView;
  public View vipBadge;
}
