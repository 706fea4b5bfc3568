/*
 * Forwards each boolean result to AddItemSecondActivity.setPublishEnabled, so the result decides
 * whether publishing is enabled.
 */
package com.cynelia.activity.additem;

final class BooleanCallbackForwarder
  implements BooleanCallback
{
  final AddItemSecondActivity activity;

  BooleanCallbackForwarder(AddItemSecondActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResult(boolean enabled)
  {
	 activity.setPublishEnabled(enabled);  
  }
}
