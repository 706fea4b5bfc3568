/*
 * Click listener that shows a dialog built from the topic-and-category title layout, with the
 * fragment's host activity as the dialog context.
 */
package com.cynelia.activity.additem;

import android.view.View;

import com.cynelia.R;
import com.cynelia.util.DialogUtil;

final class FirstTipClickListener
  implements View.OnClickListener
{
  final MainFragment fragment;

  FirstTipClickListener(MainFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    DialogUtil.showDialog(this.fragment.getActivity(), R.layout.layout_topic_and_category_title);
  }
}
