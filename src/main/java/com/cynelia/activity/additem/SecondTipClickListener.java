/*
 * Click listener that shows a dialog built from the second tip layout, with the fragment's host
 * activity as the dialog context.
 */
package com.cynelia.activity.additem;

import android.view.View;

import com.cynelia.R;
import com.cynelia.util.DialogUtil;

final class SecondTipClickListener
  implements View.OnClickListener
{
  final MainFragment fragment;

  SecondTipClickListener(MainFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    DialogUtil.showDialog(this.fragment.getActivity(), R.layout.layout_second_tip_click_listener);
  }
}
