/*
 * After each change to the watched text, asks MainFragment to re-check its input through
 * notifyInputValidity.
 */
package com.cynelia.activity.additem;

import android.text.Editable;

final class PriceTextWatcher extends SimpleTextWatcher
{
  final MainFragment fragment;

  PriceTextWatcher(MainFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    this.fragment.notifyInputValidity();
  }
}
