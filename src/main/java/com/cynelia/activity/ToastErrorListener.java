/*
 * Shows login messages as short toasts on MainActivity's activity, and skips null text.
 */
package com.cynelia.activity;

import com.cynelia.data.LoginMessageListener;
import com.cynelia.util.CommonUtils;

final class ToastErrorListener
  implements LoginMessageListener
{
  final MainActivity activity;

  ToastErrorListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onTextEntered(String text)
  {
    if (text != null)
      CommonUtils.showShortToast(this.activity.getActivity(), text);
  }
}
