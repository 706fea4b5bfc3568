/*
 * Forwards a clicked item's position, along with the activity, to postDelayedStatus on the selling
 * edit activity; the clicked view is not passed on.
 */
package com.cynelia.activity.edititem;

import android.view.View;

import com.cynelia.widget.ItemClickListener;

final class SellingItemClickListener
  implements ItemClickListener
{
  final EditSellingItemActivity activity;

  SellingItemClickListener(EditSellingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(View view, int position)
  {
    EditSellingItemActivity.postDelayedStatus(this.activity, position);
  }
}
