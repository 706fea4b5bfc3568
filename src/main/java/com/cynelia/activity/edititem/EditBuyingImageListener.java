/*
 * Passes each item click position straight to EditBuyingItemActivity.onPositionChanged; the
 * clicked view itself is ignored.
 */
package com.cynelia.activity.edititem;

import android.view.View;

import com.cynelia.widget.ItemClickListener;

final class EditBuyingImageListener
  implements ItemClickListener
{
   final EditBuyingItemActivity activity;
  EditBuyingImageListener(EditBuyingItemActivity activity)
  {
	  this.activity = activity;
  }

  @Override
  public final void onItemClick(View view, int position)
  {
	  this.activity.onPositionChanged(position);
  }
}
