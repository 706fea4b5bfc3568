/*
 * Dialog button handler for EditAddressActivity that dismisses the dialog without cancelling it,
 * so no cancel listener fires.
 */
package com.cynelia.activity;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final EditAddressActivity activity;

  DismissDialogListener(EditAddressActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
