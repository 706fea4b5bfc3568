package com.cynelia.activity.edititem;

import android.view.View;

import com.cynelia.widget.ItemClickListener;

final class SellingImageClickListener
  implements ItemClickListener
{
  final EditSellingItemActivity activity;

  SellingImageClickListener(EditSellingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(View view, int position)
  {
    // Shows the condition picked at the clicked position; the view is not used.
    EditSellingItemActivity.postDelayedRecordDialog(this.activity, position);
  }
}
