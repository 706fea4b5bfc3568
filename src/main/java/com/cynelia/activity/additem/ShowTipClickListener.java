/*
 * Click listener that shows a dialog built from the show-tip layout, using AddItemSecondActivity's
 * getContext() as the dialog context; the clicked view is not used.
 */
package com.cynelia.activity.additem;

import android.view.View;

import com.cynelia.R;
import com.cynelia.util.DialogUtil;

final class ShowTipClickListener
  implements View.OnClickListener
{
  final AddItemSecondActivity activity;

  ShowTipClickListener(AddItemSecondActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    DialogUtil.showDialog(this.activity.getContext(), R.layout.layout_show_tip_click_listener);
  }
}
