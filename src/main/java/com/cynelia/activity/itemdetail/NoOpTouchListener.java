/*
 * Touch listener that does nothing and returns false, so the event is not consumed and the view
 * handles it as usual.
 */
package com.cynelia.activity.itemdetail;

import android.view.MotionEvent;
import android.view.View;

/**
 * 无操作
 */
final class NoOpTouchListener implements View.OnTouchListener {
  final ItemDetailActivity activity;

  NoOpTouchListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    return false;
  }
}
