/*
 * Passes an index chosen through the index-select callback, along with the activity, to the static
 * showPreviewStatic on the selling edit activity.
 */
package com.cynelia.activity.edititem;

import com.cynelia.activity.itemdetail.IndexSelectCallback;

final class SellingIntListener
  implements IndexSelectCallback
{
  final EditSellingItemActivity activity;

  SellingIntListener(EditSellingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onIndexSelected(int index)
  {
    EditSellingItemActivity.showPreviewStatic(this.activity, index);
  }
}
