package com.cynelia.activity;

import android.content.DialogInterface;

final class ConfirmAddressClickListener
  implements DialogInterface.OnClickListener
{
  final EditAddressActivity activity;

  ConfirmAddressClickListener(EditAddressActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The dialog is dismissed first, so the removal runs with it already closed.
    dialog.dismiss();
    this.activity.addressFragment.showRegionPicker();
  }
}
