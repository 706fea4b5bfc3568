/*
 * Shows MainActivity's progress indicator with a binding-in-progress message when a login starts,
 * and hides it when the login ends.
 */
package com.cynelia.activity;

import com.cynelia.data.LoginStateListener;

final class BindingCallback
  implements LoginStateListener
{
  final MainActivity activity;

  BindingCallback(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLoginStart()
  {
    this.activity.showProgress("正在绑定，请稍后...");
  }

  @Override
  public final void onLoginEnd()
  {
    this.activity.hideProgress();
  }
}
