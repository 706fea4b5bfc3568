/*
 * Detects a tap by comparing the raw down and up positions, and opens the first picture on a tap.
 * It returns false, so the view still receives every event.
 */
package com.cynelia.activity.itemdetail;

import android.view.MotionEvent;
import android.view.View;

/**
 * 轻点时触发第一张图片点击的触摸监听器
 */
final class TapTouchListener implements View.OnTouchListener {
  final ItemDetailActivity activity;

  TapTouchListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  int downX, downY;
  int touchSlop = 10;

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = (int) event.getRawX();
        downY = (int) event.getRawY();
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        final int curX = (int) event.getRawX();
        final int curY = (int) event.getRawY();
        final int disX = Math.abs(curX - downX);
        final int disY = Math.abs(curY - downY);
        // Both axes must move less than 10 pixels. Down at (100,200) and up at (105,208) gives 5
        // and 8, which is a tap. A move of 10 on either axis is not. Cancel counts the same as up.
        if (disX < touchSlop && disY < touchSlop) {
          activity.showPictureAt(0, true);
        }
        break;
    }
    return false;
  }
}
